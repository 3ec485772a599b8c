/*
 * Shows one pager page per ParkingStatusInfo with the park name, car number, parked time and
 * amount due. instantiateItem inflates a fresh view each time, adds it to the container and
 * returns the view itself as the page key. isViewFromObject compares that key by identity, and
 * destroyItem removes it. A tap on refresh on any page calls the RefreshDataInterface, so
 * setRefreshDataInterface has to be called before pages are shown.
 */
package com.galsatix.nctc.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsatix.nctc.R;
import com.galsatix.nctc.base.GlobalApplication;
import com.galsatix.nctc.bean.ParkingStatusInfo;

import java.util.ArrayList;

/**
 * 功能描述:首页停车中订单的ViewPager适配器，每个订单一页
 */
public class InParkingAdapter extends PagerAdapter {

    /**
     * Held by reference; getCount follows its current size.
     */
    private ArrayList<ParkingStatusInfo> mInParkingList;
    private Activity mActivity;
    private RefreshDataInterface mRefreshDataInterface;

    public InParkingAdapter(ArrayList<ParkingStatusInfo> inParkingList, GlobalApplication context, Activity activity) {
        mInParkingList = inParkingList;
        mActivity = activity;
    }

    public void setRefreshDataInterface(RefreshDataInterface refreshDataInterface) {
        mRefreshDataInterface = refreshDataInterface;
    }

    @Override
    public int getCount() {
        return mInParkingList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false so inflate returns the item view; it is added to the container by
        // hand further down.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.view_in_parking_item, container, false);
        ParkingStatusInfo parkingStatusInfo = mInParkingList.get(position);

        ((TextView) view.findViewById(R.id.tv_in_parking_park_name)).setText(parkingStatusInfo.getParkName());
        ((TextView) view.findViewById(R.id.tv_in_parking_car_no)).setText(parkingStatusInfo.getCarNo());
        ((TextView) view.findViewById(R.id.tv_in_parking_time)).setText(formatParkedTime(parkingStatusInfo.getIntervalTimeStamp()));
        // needpayamt comes from the server in yuan, e.g. "6.00".
        ((TextView) view.findViewById(R.id.tv_in_parking_amount)).setText("¥" + parkingStatusInfo.getNeedPayamt());

        view.findViewById(R.id.tv_in_parking_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the refresh to the owner; the adapter does not reload anything itself.
                mRefreshDataInterface.refreshData();
            }
        });

        container.addView(view);
        // The view is its own key object, which is what isViewFromObject and destroyItem expect.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 停车时长，秒数转为 HH:mm:ss（小时不按天折回）
     */
    private String formatParkedTime(int seconds) {
        // 3725 s gives 3725/3600 = 1, 125/60 = 2 and 3725%60 = 5, so "01:02:05". 90000 s gives
        // "25:00:00", and hours of 100 or more print with more digits.
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    public interface RefreshDataInterface {
        void refreshData();
    }
}
