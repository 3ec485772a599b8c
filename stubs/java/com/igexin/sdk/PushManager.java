package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

/**
 * Stand-in for Getui's push client (not served as a jar here, and it would register with its
 * maker's servers). It starts the app's push service and gives the registered intent service a
 * client id made here, once per process.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private static String sClientId;

    private Class<?> mIntentServiceClass;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void registerPushIntentService(Context context, Class<?> intentServiceClass) {
        mIntentServiceClass = intentServiceClass;
    }

    public void initialize(Context context, Class<?> serviceClass) {
        context.startService(new Intent(context, serviceClass));
        if (sClientId == null) {
            sClientId = UUID.randomUUID().toString().replace("-", "");
        }
        if (mIntentServiceClass != null) {
            context.startService(new Intent(context, mIntentServiceClass)
                    .putExtra(GTIntentService.EXTRA_CLIENT_ID, sClientId));
        }
    }
}
