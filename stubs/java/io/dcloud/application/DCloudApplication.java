package io.dcloud.application;

import android.app.Application;

/**
 * Stand-in for DCloud's application base (the DCloud web runtime is not served as a jar here). It
 * answers the running application through getInstance().
 */
public class DCloudApplication extends Application {
    private static DCloudApplication sInstance;

    public static DCloudApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        sInstance = this;
        super.onCreate();
    }
}
