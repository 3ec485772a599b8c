/*
 * Lists news entries with picture, title and time. A tap opens a fixed news detail page in
 * WebViewActivity, with the entry's id passed as a JSON parameter. getView caches row views in a
 * ViewHolder kept in the tag and loads the picture through Fresco, clearing it when the entry has
 * no picture address.
 */
package com.galsatix.nctc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galsatix.nctc.R;
import com.galsatix.nctc.activity.base.WebViewActivity;
import com.galsatix.nctc.bean.MainNewsInfo;
import com.galsatix.nctc.common.Constants;
import com.galsatix.nctc.util.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
* 功能描述:首页新闻的Adapter
*/
public class MainNewsAdapter extends BaseAdapter {

    /**
     * This Activity serves both as the inflation context and as the context that starts the detail
     * page.
     */
    private Activity activity;
    /**
     * Kept by reference; the count and every row bind read the caller's list live.
     */
    private List<MainNewsInfo> mNewsInfoList;

    public MainNewsAdapter(Activity activity, List<MainNewsInfo> newsInfoList) {
        mNewsInfoList = newsInfoList;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return mNewsInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mNewsInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The id is the position, so it does not follow an entry when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        //定义ViewHolder

        ViewHolder mViewHolder;

        // Views are found once per inflated row and reused from the tag when a row is recycled.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_main_news_item, parent, false);
            mViewHolder.mIvNewsImg = convertView.findViewById(R.id.iv_news_img);
            mViewHolder.mTvNewsName = convertView.findViewById(R.id.tv_news_title);
            mViewHolder.mTvNewsTime = convertView.findViewById(R.id.tv_news_time);
            mViewHolder.mRlNewsItem = convertView.findViewById(R.id.rl_news_item);

            convertView.setTag(mViewHolder);

        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        //加载图片
        if (!StringUtils.isEmpty(mNewsInfoList.get(position).getNewsPicture())) {

            Uri uri = Uri.parse(mNewsInfoList.get(position).getNewsPicture());

            // The controller is rebuilt for each bind, so a recycled row loads the new address.
            // Animated images start playing without a tap.
            DraweeController controller =
                Fresco.newDraweeControllerBuilder()
                . setUri(uri)
                .setAutoPlayAnimations(true)
                .build();
            mViewHolder.mIvNewsImg.setController(controller);

        } else {
            // A recycled row must not keep the picture of the news it showed before.
            mViewHolder.mIvNewsImg.setController(null);
        }

        //加载新闻标题
        mViewHolder.mTvNewsName.setText(mNewsInfoList.get(position).getNewsName());
        //加载新闻时间
        mViewHolder.mTvNewsTime.setText(mNewsInfoList.get(position).getNewsTime());

        mViewHolder.mRlNewsItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                //启动WebView
                try {

                    //拼接参数
                    JSONObject requestParamObject = new JSONObject();
                    // The id is read when tapped, from whatever entry sits at this position then.
                    requestParamObject.put("newsId", mNewsInfoList.get(position).getNewsId());

                    //跳转到WebView
                    Intent webViewIntent = new Intent();
                    webViewIntent.setClass(activity, WebViewActivity.class);
                    // The URL is the same for every entry, so the JSON parameter is the only thing
                    // that tells the page which news to show.
                    webViewIntent.putExtra("WEBVIEW_URL_INTENT", Constants.MAIN_NEWS_DETAIL);
                    webViewIntent.putExtra("WEBVIEW_PARAM_INTENT", requestParamObject.toString());
                    webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
                    webViewIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", true);
                    webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(webViewIntent);
                } catch (JSONException e) {
                    // On a JSON error the trace is printed and the page is not opened.
                    e.printStackTrace();
                }
            }
        });

        return convertView;
    }

    //定义ViewHolder
    private class ViewHolder {

        private TextView mTvNewsName;//新闻的标题

        private TextView mTvNewsTime;//新闻的时间

        private SimpleDraweeView mIvNewsImg;//新闻的图片

        private RelativeLayout mRlNewsItem;

    }
}
