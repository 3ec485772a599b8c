/*
 * Shows the car-service screen as a grid of seven tiles, each holding an itemType string from "0"
 * to "6", an enabled flag and the page URL it leads to. initView inflates the layout and finds the
 * GridView. initData takes the application context and builds the tile list in initSwitchView,
 * which hands it to a CarServiceAdapter bound to the grid. initSwitchView uses the grid found in
 * initView, so initView must already have run.
 */
package com.galsatix.nctc.activity.carservice;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.galsatix.jsjklibrary.activity.BaseJSJKFragment;
import com.galsatix.nctc.R;
import com.galsatix.nctc.adapter.CarServiceAdapter;
import com.galsatix.nctc.base.GlobalApplication;
import com.galsatix.nctc.bean.CarServiceItemInfo;
import com.galsatix.nctc.common.Constants;

import java.util.ArrayList;

/**
 * <p>Title: 汽车服务页面</p>
 * <p>Description: 用于展示汽车服务的基本功能和对应信息入口</p>
 */
public class CarServicepageFragment extends BaseJSJKFragment {
    /**
     * Null until initView finds it in the inflated layout.
     */
    private GridView mCarServiceGridView;

    /**
     * Tiles in display order; each tile's itemType equals its index here, from "0" at position 0
     * to "6" at position 6.
     */
    private ArrayList<CarServiceItemInfo> mCarServiceList;

    private CarServiceAdapter mCarServiceAdapter;

    /**
     * Set in initData; this is the context passed to the adapter, not the activity.
     */
    private GlobalApplication mContext;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setCustomView(R.layout.activity_car_service_homepage);
        mCarServiceGridView = findContentViewById(R.id.grid_main_item);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getActivity() must be non-null here, so the fragment has to be attached; the cast throws
        // ClassCastException if the application is not a GlobalApplication.
        mContext = (GlobalApplication) getActivity().getApplicationContext();
        // A new list on every call, so running initData again yields seven tiles rather than
        // appending another seven to the old list.
        mCarServiceList = new ArrayList<>();
        initSwitchView();
    }


    /**
     * Adds the seven tiles in a fixed order, all enabled, then builds a new adapter over the list
     * and binds it to the grid.
     */
    private void initSwitchView() {
        // 汽车洗护
        CarServiceItemInfo washCarInfo = new CarServiceItemInfo();
        washCarInfo.setItemType("0");
        washCarInfo.setFunOpen(true);
        washCarInfo.setItemUrl(Constants.CAR_SERVICE_TO_WASH_CAR);
        mCarServiceList.add(washCarInfo);
        // 汽车保养
        CarServiceItemInfo maintainInfo = new CarServiceItemInfo();
        maintainInfo.setItemType("1");
        maintainInfo.setFunOpen(true);
        maintainInfo.setItemUrl(Constants.CAR_SERVICE_TO_MAINTAIN);
        mCarServiceList.add(maintainInfo);
        // 汽车检测
        CarServiceItemInfo carCheckInfo = new CarServiceItemInfo();
        carCheckInfo.setItemType("2");
        carCheckInfo.setFunOpen(true);
        // Tiles 2 to 5 share CAR_OWNER_SERVICE and differ only by serviceType, which is one less
        // than itemType; for example itemType "3" opens serviceType=2.
        carCheckInfo.setItemUrl(Constants.CAR_OWNER_SERVICE + "?serviceType=1");
        mCarServiceList.add(carCheckInfo);
        // 优惠加油
        CarServiceItemInfo preferentialRefuelingInfo = new CarServiceItemInfo();
        preferentialRefuelingInfo.setItemType("3");
        preferentialRefuelingInfo.setFunOpen(true);
        preferentialRefuelingInfo.setItemUrl(Constants.CAR_OWNER_SERVICE + "?serviceType=2");
        mCarServiceList.add(preferentialRefuelingInfo);
        // 本地生活
        CarServiceItemInfo localLifeInfo = new CarServiceItemInfo();
        localLifeInfo.setItemType("4");
        localLifeInfo.setFunOpen(true);
        localLifeInfo.setItemUrl(Constants.CAR_OWNER_SERVICE + "?serviceType=3");
        mCarServiceList.add(localLifeInfo);
        // 车辆估值
        CarServiceItemInfo carValuationInfo = new CarServiceItemInfo();
        carValuationInfo.setItemType("5");
        carValuationInfo.setFunOpen(true);
        carValuationInfo.setItemUrl(Constants.CAR_OWNER_SERVICE + "?serviceType=4");
        mCarServiceList.add(carValuationInfo);
        // 违章
        CarServiceItemInfo peccancyInfo = new CarServiceItemInfo();
        peccancyInfo.setItemType("6");
        peccancyInfo.setItemUrl(Constants.CAR_SERVICE_PECCANCY);
        peccancyInfo.setFunOpen(true);
        mCarServiceList.add(peccancyInfo);


        // The adapter is built on mCarServiceList itself.
        mCarServiceAdapter = new CarServiceAdapter(mContext, mCarServiceList);
        mCarServiceGridView.setAdapter(mCarServiceAdapter);
        mCarServiceAdapter.notifyDataSetChanged();
    }


    /**
     * Called each time the fragment becomes visible; its body is empty, so nothing is loaded at
     * that point.
     */
    private void loadMallHomePageData() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible triggers the call; being hidden does nothing.
        if (isVisibleToUser) {
            loadMallHomePageData();
        }
    }

    /**
     * Only delegates to the base fragment; no tile click handling is done in this class.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
