/*
 * Lists car parks near the location kept in the application object. initView finds the list and
 * the no-data text and hooks up the back button; initData then builds the adapter over
 * mParkingList and runs the first query, so it needs initView to have run first. Each query POSTs
 * a JSON body to QUERY_PARKING_LIST. The OkHttp callback passes the body, or "" on any failure, to
 * showParkingList, which refills mParkingList in place inside runOnUiThread and shows the no-data
 * text when nothing is left. Tapping back posts a SurroundBackEvent(true).
 */
package com.galsatix.nctc.activity.surround;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galsatix.jsjklibrary.activity.BaseJSJKFragment;
import com.galsatix.nctc.R;
import com.galsatix.nctc.adapter.MainNearParkingAdapter;
import com.galsatix.nctc.base.GlobalApplication;
import com.galsatix.nctc.bean.ParkingNewInfo;
import com.galsatix.nctc.callback.CommonHttpCallback;
import com.galsatix.nctc.common.Constants;
import com.galsatix.nctc.event.SurroundBackEvent;
import com.galsatix.nctc.http.HttpUtils;
import com.galsatix.nctc.util.StringUtils;
import com.galsatix.nctc.view.CompoundListView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 周边停车场
 */
public class MapSurroundFragment extends BaseJSJKFragment {

    /**
     * Set in initData and used for the token, client id and location of each request;
     * setUserVisibleHint also reads it as the sign that the views and list exist.
     */
    private GlobalApplication mContext;
    /**
     * The adapter holds this same instance, so it is cleared and refilled, never replaced.
     */
    private ArrayList<ParkingNewInfo> mParkingList;
    private MainNearParkingAdapter mNearParkingAdapter;
    private CompoundListView mListParkingView;
    private TextView mTvNoData;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setCustomView(R.layout.fragment_map_surround);
        mListParkingView = findContentViewById(R.id.list_surround_parking_view);
        mTvNoData = findContentViewById(R.id.tv_surround_no_data);
        // The fragment is the listener; onClick picks the button out by id.
        findContentViewById(R.id.tv_surround_back).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The cast needs the application class to be GlobalApplication; any other type throws
        // ClassCastException here.
        mContext = (GlobalApplication) getActivity().getApplicationContext();
        mParkingList = new ArrayList<>();
        mNearParkingAdapter = new MainNearParkingAdapter(mContext, mParkingList, getActivity());
        mListParkingView.setAdapter(mNearParkingAdapter);
        // First load; later loads come from setUserVisibleHint.
        queryParkingInfoList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mContext is null until initData has run.
        if (isVisibleToUser && mContext != null) {
            // Overlapping queries are possible; each answer clears the list first, so whichever
            // runs last decides what is shown.
            queryParkingInfoList();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_surround_back) {
            EventBus.getDefault().post(new SurroundBackEvent(true));
        }
    }

    /**
     * Parks around the stored location, asked as the home page asks.
     */
    private void queryParkingInfoList() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", mContext.getToken());
            jsonObject.put("appVersion", "nctc.v1.1.2");
            jsonObject.put("clientId", mContext.getClientId());
            jsonObject.put("deviceType", "1");
            // Longitude comes first, e.g. longitude 120.15 and latitude 30.28 give "120.15,30.28".
            jsonObject.put("gps", mContext.getLocationLongtitude() + "," + mContext.getLocationLatitude());
            // range, type and sort are fixed for every request.
            jsonObject.put("range", "3000");
            jsonObject.put("type", "");
            jsonObject.put("sort", "00");
            // The callback runs on an OkHttp thread, so neither branch touches views itself.
            HttpUtils.sendHttpRequest(Constants.QUERY_PARKING_LIST, jsonObject.toString(), new CommonHttpCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // "" is not valid JSON, so new JSONObject("") throws in showParkingList, the
                    // catch empties the list, and the no-data text appears.
                    showParkingList("");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    super.onResponse(call, response);
                    // A non-2xx status is treated like a failure. The body string can be read only
                    // once.
                    showParkingList(response.isSuccessful() ? response.body().string() : "");
                }
            });
        } catch (Exception e) {
            // Covers JSONObject.put and request building; nothing is shown then and the old rows
            // stay.
            e.printStackTrace();
        }
    }

    /**
     * Shows every park of the answer; an empty or failed answer shows the no-data text.
     */
    private void showParkingList(final String responseData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleared first so that a code other than "200" still ends with an empty list and
                // the no-data text.
                mParkingList.clear();
                try {
                    JSONObject responseObject = new JSONObject(responseData);
                    if (StringUtils.isEquals(responseObject.getString("code"), "200")) {
                        JSONObject data = new JSONObject(responseObject.getString("data"));
                        // data and parklist are read as strings and parsed again, so they work
                        // whether they come as nested JSON or as JSON text.
                        JSONArray parks = new JSONArray(data.getString("parklist"));
                        for (int i = 0; i < parks.length(); i++) {
                            // One bad entry throws and drops the whole answer: the catch clears
                            // rows added before it.
                            mParkingList.add(parsePark(parks.getJSONObject(i)));
                        }
                    }
                } catch (Exception e) {
                    // As on the home page: a malformed answer leaves no rows.
                    e.printStackTrace();
                    mParkingList.clear();
                }
                // The text is visible exactly when no row is left, e.g. for a failure, a non-200
                // code or an empty parklist.
                mTvNoData.setVisibility(mParkingList.isEmpty() ? View.VISIBLE : View.GONE);
                mNearParkingAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * One parklist entry, read as HomepageFragment reads it (gps is "lng,lat").
     */
    private static ParkingNewInfo parsePark(JSONObject park) throws JSONException {
        ParkingNewInfo info = new ParkingNewInfo();
        // "120.15,30.28" gives gps[0] = "120.15" (longitude) and gps[1] = "30.28" (latitude). A
        // value without a comma throws ArrayIndexOutOfBoundsException, and a non-number throws
        // NumberFormatException; showParkingList catches both.
        String[] gps = park.getString("gps").split(",");
        info.setParkElecId(park.getString("parkelecid"));
        info.setType(park.getString("type"));
        info.setParkName(park.getString("name"));
        info.setParkAddre(park.getString("adr"));
        info.setParkLongtitude(Double.valueOf(gps[0]));
        info.setParkLatitude(Double.valueOf(gps[1]));
        info.setRange(park.getString("range"));
        info.setCarseatSum(park.getString("carseatsum"));
        info.setCarseatLeft(park.getString("carseatleft"));
        // Only the exact string "1" gives true; "0", "true" or "" give false.
        info.setIsSupportHold(park.getString("ifsupporthold").equals("1"));
        info.setIsParse(park.getString("ifparse").equals("1"));
        info.setFareRuleId(park.getString("fareruleid"));
        info.setFareRuleDesc(park.getString("fareruledesc"));
        info.setChargeShow(park.getString("chargeshow"));
        // isRecommend and ifelec stay raw strings, unlike the two flags above.
        info.setIsRecommend(park.getString("isRecommend"));
        info.setIfelec(park.getString("ifelec"));
        return info;
    }
}
