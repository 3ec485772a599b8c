package com.galsatix.jsjklibrary.connective;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HttpPostRequestCommon {

    public HttpPostRequestCommon(Context context) {
    }

    /**
     * Shows the image at url through the image loader, which keeps it in its memory and disk
     * caches; savePath and imageUrl are not needed for that.
     */
    public void loadImageForSingleWithCache(ImageView imageView, String url, int loadingRes, int failRes,
                                            String savePath, String imageUrl) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingRes)
                .showImageOnFail(failRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}
