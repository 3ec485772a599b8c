package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu's location client (the location SDK is not served as a jar here and would
 * talk to Baidu's servers). It reports the device's last known location from LocationManager, at
 * once and then every scanSpan ms on the main looper.
 */
public class LocationClient {
    private final Context mContext;
    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mReportTask = new Runnable() {
        @Override
        public void run() {
            report();
            if (mOption.mScanSpan > 0) {
                mHandler.postDelayed(this, mOption.mScanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        mContext = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        mReportTask.run();
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mReportTask);
    }

    /** Hands the last known fix to the listeners; without a fix nothing is reported this round. */
    private void report() {
        Location fix = lastKnownFix();
        if (fix == null) {
            return;
        }
        BDLocation location = new BDLocation();
        location.mLatitude = fix.getLatitude();
        location.mLongitude = fix.getLongitude();
        if (mOption.mIsNeedAddress) {
            Address address = findAddress(fix.getLatitude(), fix.getLongitude());
            if (address != null) {
                location.mAddrStr = text(address.getAddressLine(0));
                location.mProvince = text(address.getAdminArea());
                location.mCity = text(address.getLocality());
            }
        }
        for (BDLocationListener listener : mListeners) {
            listener.onReceiveLocation(location);
        }
    }

    /** The GPS provider's last fix, else the network provider's; only enabled providers are asked. */
    private Location lastKnownFix() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        if (fix == null && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        return fix;
    }

    @SuppressWarnings("deprecation")
    private Address findAddress(double latitude, double longitude) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(mContext).getFromLocation(latitude, longitude, 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        } catch (IOException e) {
            return null;
        }
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
