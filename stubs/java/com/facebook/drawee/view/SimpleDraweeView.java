package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.interfaces.DraweeController;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Stand-in for Fresco's image view (Fresco's drawee module is not served as a jar here). The
 * controller's picture is shown with Universal Image Loader.
 */
public class SimpleDraweeView extends ImageView {

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A null controller clears the picture, and a picture still loading for this view is dropped. */
    public void setController(DraweeController controller) {
        if (controller == null) {
            ImageLoader.getInstance().cancelDisplayTask(this);
            setImageDrawable(null);
            return;
        }
        ImageLoader.getInstance().displayImage(((PipelineDraweeController) controller).getUri().toString(), this);
    }
}
