/*
 * Lists nearby parking lots, showing each lot's name and a distance label worked out from its
 * range string. A row tap opens the lot's detail page in WebViewActivity, with the park code and
 * distance passed both in the URL query and as a JSON parameter. A tap on the navigation icon
 * builds a NavigationPopupWindow and stores the start and end points in fields, which the popup's
 * click listener reads later. That listener checks the map app's package is installed and then
 * hands the route to MapDecryptUtil. Both listeners capture only the position and read parkingList
 * when tapped.
 */
package com.galsatix.nctc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsatix.jsjklibrary.utils.DecimalFormatUtils;
import com.galsatix.nctc.R;
import com.galsatix.nctc.activity.base.WebViewActivity;
import com.galsatix.nctc.base.GlobalApplication;
import com.galsatix.nctc.bean.LatLonPointBean;
import com.galsatix.nctc.bean.ParkingNewInfo;
import com.galsatix.nctc.bean.TipBean;
import com.galsatix.nctc.common.Constants;
import com.galsatix.nctc.util.MapDecryptUtil;
import com.galsatix.nctc.util.T;
import com.galsatix.nctc.view.NavigationPopupWindow;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
* 功能描述:首页附近停车场Adapter
*/
public class MainNearParkingAdapter extends BaseAdapter {

    /**
     * Kept by reference; getCount, getView and both tap handlers all read the caller's list
     * directly.
     */
    private ArrayList<ParkingNewInfo> parkingList;
    private GlobalApplication mContext;
    /**
     * Used only as the owner of the navigation popup.
     */
    private Activity mActivity;
    private NavigationPopupWindow navPop;
    private String endAdress;
    private String startAdress;
    /**
     * These four fields are written by showNavigationSheetDialog and read by the popup's listener
     * when an item is clicked.
     */
    private LatLonPointBean startBean = null;
    private LatLonPointBean endBean = null;

    /**
     * Leaves parkingList and mActivity null, so getCount and the navigation popup rely on the
     * three-argument constructor.
     */
    public MainNearParkingAdapter(GlobalApplication context) {
        mContext = context;
    }

    public MainNearParkingAdapter(GlobalApplication context, ArrayList<ParkingNewInfo> parkingList,Activity activity) {
        mContext = context;
        this.parkingList = parkingList;
        mActivity = activity;
    }

    @Override
    public int getCount() {
        return parkingList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; taps go through the listeners set in getView, which
        // read parkingList themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewholder = null;

        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_main_near_parking, null);
            viewholder = new ViewHolder();
            viewholder.mTvParkingName = convertView.findViewById(R.id.tv_parking_name);
            viewholder.mTvDistance = convertView.findViewById(R.id.tv_distance);
            viewholder.mIvNavigation = convertView.findViewById(R.id.iv_parking_navigation);
            viewholder.mRlNearParkingItem = convertView.findViewById(R.id.rl_near_parking_item);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        viewholder.mTvParkingName.setText(parkingList.get(position).getParkName());
        // getRange must be a numeric string, because Double.valueOf throws on null or non-numeric
        // text.
        Double distanceDouble = Double.valueOf(parkingList.get(position).getRange());
        // intValue truncates toward zero, so a range of "999.9" becomes 999 and shows "999m".
        Integer distanceInt = distanceDouble.intValue();

        // A value of 1234 goes to DecimalFormatUtils.changeOneDecimalPoint as 1.234, and a value
        // of 1050 falls in the band that shows a flat "1km". Anything under 1000 is shown in
        // meters.
        if (distanceInt >= 1100) {

            viewholder.mTvDistance.setText("距离我" + DecimalFormatUtils.changeOneDecimalPoint(distanceInt / 1000.0) + "km");

        } else if (distanceInt >= 1000 && distanceInt < 1100) {

            viewholder.mTvDistance.setText("距离我" + "1km");
        }else {
            viewholder.mTvDistance.setText("距离我" + distanceInt + "m");
        }

        // position is captured, and startDetailActivity looks the lot up at tap time. A changed
        // list without a rebind opens whatever now sits at that index.
        viewholder.mRlNearParkingItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startDetailActivity(position);
            }
        });

        viewholder.mIvNavigation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showNavigationSheetDialog(parkingList.get(position));
            }
        });

        return convertView;
    }

    static class ViewHolder {

        TextView mTvParkingName;//停车场的名字
        TextView mTvDistance;//距离
        ImageView mIvNavigation;//导航
        RelativeLayout mRlNearParkingItem;//附近停车场的条目

    }

    /**
     * 启动新的页面
     * @param position 条目位置，用于取停车场的id和距离
     * */
    private void startDetailActivity(int position) {

        JSONObject requestParamObject = new JSONObject();
        Intent webViewIntent = new Intent();

        try{
            // Both values are concatenated into the URL as they are, without encoding. The raw
            // range string is sent, not the truncated number shown in the row.
            String parkelecid = parkingList.get(position).getParkElecId();

            String range = parkingList.get(position).getRange();

            //拼接webview参数
            requestParamObject.put("parkId",parkelecid);
            requestParamObject.put("distance",range);

            //拼接webviewURL
            String webviewUrl = Constants.PARK_PARK_INFO + "?parkCode=" + parkelecid + "&distance=" + range;

            // The same park code goes out twice: as "parkCode" in the query and as "parkId" in the
            // JSON parameter.
            webViewIntent.setClass(mContext, WebViewActivity.class);
            webViewIntent.putExtra("WEBVIEW_URL_INTENT", webviewUrl);
            webViewIntent.putExtra("WEBVIEW_PARAM_INTENT", requestParamObject.toString());
            webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
            webViewIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", true);
            webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(webViewIntent);

        }catch (JSONException e){
            // On a JSON error the trace is printed and no page is opened.
            e.printStackTrace();
        }
    }

    /**
     * 点击导航的条目
     * */
    void showNavigationSheetDialog(final ParkingNewInfo parkingInfo) {

        // A new popup is created on each icon tap and replaces navPop, so "cancel" dismisses the
        // most recent one.
        navPop = new NavigationPopupWindow(mActivity);

        endBean = new LatLonPointBean(parkingInfo.getParkLatitude(),parkingInfo.getParkLongtitude());
        // The start point is the application's stored location at the moment the popup is built,
        // not when a map item is clicked.
        startBean = new LatLonPointBean(mContext.getLocationLatitude(),mContext.getLocationLongtitude());
        startAdress = mContext.getLocationAddress();
        endAdress = parkingInfo.getParkAddre();

        navPop.setOnItemClickListener(new NavigationPopupWindow.OnItemClickListener() {

            @Override
            public void onItemClick(View v) {

                // All four TipBeans are built on every click, including cancel. The Baidu route
                // gets the points as stored, and the Gaode route gets them passed through
                // MapDecryptUtil.bd_decrypt.
                TipBean startBaidu = new TipBean(startAdress,startBean);
                TipBean endBaidu = new TipBean(endAdress,endBean);
                TipBean startGaode = new TipBean(startAdress, MapDecryptUtil.bd_decrypt(startBean));
                TipBean endGaode = new TipBean(endAdress, MapDecryptUtil.bd_decrypt(endBean));

                switch (v.getId()) {

                    case R.id.tv_cancel:
                        navPop.dismiss();
                        break;

                    case R.id.tv_open_baidu_navigation:

                        // Installation is checked by package name; when the app is missing, only a
                        // toast is shown.
                        if (MapDecryptUtil.checkApkExist(mContext, "com.baidu.BaiduMap")){
                            MapDecryptUtil.jumpToBaiduMap(mContext,startBaidu,endBaidu,"driving");
                        }else {
                            T.showLong(mContext,"您未安装百度地图哦～");
                        }
                        break;

                    case R.id.tv_open_gaode_navigation:
                        if (MapDecryptUtil.checkApkExist(mContext, "com.autonavi.minimap")){
                            MapDecryptUtil.jumpToGaodeMap(mContext,startGaode,endGaode,0);
                        }else {
                            T.showLong(mContext,"您未安装高德地图哦～");
                        }
                        break;
                    default:
                        break;
                }

            }
        });
    }

}
