/*
 * Shows a grid or list of car service tiles, one per CarServiceItemInfo, and opens each tile's
 * page in WebViewActivity when it is tapped. getView reuses a ViewHolder kept in the row's tag. It
 * then picks the icon and label from the item's type code and copies the per-type choices into
 * final locals, which a click listener captures. Every known type sets a login flag, so a tap
 * first checks the application's login state and opens the login page when the user is signed out.
 * Types "0", "1" and "6" also get the user's token added to their URL.
 */
package com.galsatix.nctc.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsatix.nctc.R;
import com.galsatix.nctc.activity.base.WebViewActivity;
import com.galsatix.nctc.base.GlobalApplication;
import com.galsatix.nctc.bean.CarServiceItemInfo;
import com.galsatix.nctc.common.Constants;

import java.util.List;

/**
 * Uses the application object as its context, so inflation and every startActivity call run
 * outside an Activity.
 */
public class CarServiceAdapter extends BaseAdapter {

    /**
     * The caller's list is kept by reference, so getCount and getItem read it live and later
     * changes show after the adapter is notified.
     */
    private List<CarServiceItemInfo> mCarServiceList;//车服务的item数目集合
    private GlobalApplication mContext;

    public CarServiceAdapter(GlobalApplication context, List<CarServiceItemInfo> carServiceList) {
        mCarServiceList = carServiceList;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mCarServiceList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCarServiceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay with an item when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder mViewHolder;

        // A new row is inflated against the parent without attaching it. Its views are looked up
        // once and cached in the tag, so recycled rows skip findViewById.
        if (convertView == null){
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_car_service_item, parent, false);
            mViewHolder.mRlServiceItem = convertView.findViewById(R.id.rl_service_item);
            mViewHolder.mIvServiceItemImg = convertView.findViewById(R.id.iv_service_item_img);
            mViewHolder.mTvServiceItemName = convertView.findViewById(R.id.tv_service_item_name);

            convertView.setTag(mViewHolder);

        }else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // These defaults are what an unknown type keeps: an empty URL and no token.
        String webviewUrl = "";

        final boolean isInternalH5Webview = true;

        final int preInternalH5Webview;

        boolean isHasNativeTitle = true;

        final int preHasNativeTitle;

        // getItemType must not be null, because a switch on a null String throws
        // NullPointerException.
        String url = mCarServiceList.get(position).getItemUrl();

        // Every known case raises this to 1 and the default leaves it at 0. The tap handler reads
        // it as the "login needed" flag.
        int count = 0;

        boolean withToken = false;

        //根据类型进行图片和标题的更换
        switch (mCarServiceList.get(position).getItemType()) {
            // Types "0", "1" and "6" append the token as the first query parameter, so their item
            // URL must not already contain "?". The token is read when the tile is tapped.
            case "0":
                mViewHolder.mIvServiceItemImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_car_item_wash));
                mViewHolder.mTvServiceItemName.setText("汽车美容");
                webviewUrl = url;
                withToken = true;
                isHasNativeTitle = true;
                count++;
                break;
            case "1":
                mViewHolder.mIvServiceItemImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_car_item_maintenance));
                mViewHolder.mTvServiceItemName.setText("维修养护");
                webviewUrl = url;
                withToken = true;
                isHasNativeTitle = true;
                count++;
                break;
            case "2":
                mViewHolder.mIvServiceItemImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_car_item_car_check));
                mViewHolder.mTvServiceItemName.setText("车辆年检");
                webviewUrl = url;
                isHasNativeTitle = true;
                count++;
                break;
            case "3":
                mViewHolder.mIvServiceItemImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_car_item_preferential_refueling));
                mViewHolder.mTvServiceItemName.setText("特惠加油");
                webviewUrl = url;
                isHasNativeTitle = true;
                count++;
                break;
            case "4":
                mViewHolder.mIvServiceItemImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_car_item_local_life));
                mViewHolder.mTvServiceItemName.setText("本地生活");
                webviewUrl = url;
                isHasNativeTitle = true;
                count++;
                break;
            case "5":
                mViewHolder.mIvServiceItemImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_car_item_car_valuation));
                mViewHolder.mTvServiceItemName.setText("汽车估值");
                webviewUrl = url;
                isHasNativeTitle = true;
                count++;
                break;
            case "6":
                mViewHolder.mIvServiceItemImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_car_item_illegal));
                mViewHolder.mTvServiceItemName.setText("查违章");
                webviewUrl = url;
                withToken = true;
                isHasNativeTitle = true;
                count++;
                break;
            case "7":
                mViewHolder.mIvServiceItemImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_car_item_cheap_insureance));
                mViewHolder.mTvServiceItemName.setText("平价车险");
                webviewUrl = url;
                isHasNativeTitle = true;
                count++;
                break;
            // An unknown type leaves count at 0. A tap then skips the login check and opens the
            // WebView with an empty URL. A recycled row drops the icon and name it showed before.
            default:
                mViewHolder.mIvServiceItemImg.setImageDrawable(null);
                mViewHolder.mTvServiceItemName.setText("");
                break;
        }

        // The anonymous listener can only capture final or effectively final locals, so the
        // choices are frozen into copies here. The values are fixed when the row is bound, not
        // when it is tapped.
        final String url_webview = webviewUrl;

        // isInternalH5Webview is fixed at true, and every branch leaves isHasNativeTitle true.
        // Both flags are therefore 1, and both intent extras below are always true.
        preInternalH5Webview = isInternalH5Webview ? 1 : 0;

        preHasNativeTitle = isHasNativeTitle ? 1 : 0;

        final int loginCount = count;

        final boolean addToken = withToken;

        // setOnClickListener replaces any listener a recycled row still held, so a tap always uses
        // this position's values.
        mViewHolder.mRlServiceItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //页面需要登录才能跳转
                if (loginCount > 0){

                    // Login is checked at tap time, so signing in after the list was drawn takes
                    // effect without rebinding.
                    if (!mContext.isLogin()){//用户没登录
                        Intent webViewIntent = new Intent();
                        webViewIntent.setClass(mContext, WebViewActivity.class);
                        // Only the login page URL is sent, and the tile's own URL is not passed
                        // along.
                        webViewIntent.putExtra("WEBVIEW_URL_INTENT", Constants.MY_HOMEPAGE_LOGIN);
                        webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
                        webViewIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", true);
                        // Android requires this flag when an activity is started from a
                        // non-Activity context such as the application object.
                        webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(webViewIntent);

                    }else {//用户已经登录
                        Intent webViewIntent = new Intent();
                        webViewIntent.setClass(mContext, WebViewActivity.class);
                        // The token is read on each tap. With item URL U and token T, types "0",
                        // "1" and "6" open "U?token=T", and the other known types open U
                        // unchanged.
                        webViewIntent.putExtra("WEBVIEW_URL_INTENT", addToken ? url_webview + "?token=" + mContext.getToken() : url_webview);
                        webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", preInternalH5Webview == 1);
                        webViewIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", preHasNativeTitle == 1);
                        webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(webViewIntent);
                    }

                }else {//页面不需要登录就能跳转
                    // Only an unknown type reaches this branch, with url_webview still "".
                    Intent webViewIntent = new Intent();
                    webViewIntent.setClass(mContext, WebViewActivity.class);
                    webViewIntent.putExtra("WEBVIEW_URL_INTENT", url_webview);
                    webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", preInternalH5Webview == 1);
                    webViewIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", preHasNativeTitle == 1);
                    webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(webViewIntent);
                }

            }
        });

        return convertView;
    }

    //定义ViewHolder
    private class ViewHolder {
        /**
         * The whole tile is the tap target, not just the icon or text.
         */
        private RelativeLayout mRlServiceItem;
        private ImageView mIvServiceItemImg;
        private TextView mTvServiceItemName;
    }
}
