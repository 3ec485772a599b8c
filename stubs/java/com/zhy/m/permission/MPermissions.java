/*
 * Asks the system only for the permissions this process lacks, and calls grant on the target's
 * $$PermissionProxy at once when none are missing. Otherwise the activity makes the request, and
 * onRequestPermissionsResult sends the outcome to the activity's proxy and also to a fragment
 * recorded under that request code. Each delivery builds a new proxy by reflection.
 */
package com.zhy.m.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for MPermissions (not served as a jar here). It asks the system for missing runtime
 * permissions and hands the outcome to the target's {@code $$PermissionProxy}.
 */
public final class MPermissions {
    /**
     * Fragments waiting for a result, by request code: support-v4 r7 does not pass permission
     * results to fragments, so the activity's result is passed on from here.
     */
    private static final Map<Integer, Fragment> sAskingFragments = new HashMap<Integer, Fragment>();

    private MPermissions() {
    }

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        String[] missing = missing(activity, permissions);
        if (missing.length == 0) {
            proxyOf(activity).grant(activity, requestCode);
        } else {
            activity.requestPermissions(missing, requestCode);
        }
    }

    public static void requestPermissions(Fragment fragment, int requestCode, String... permissions) {
        Activity activity = fragment.getActivity();
        String[] missing = missing(activity, permissions);
        if (missing.length == 0) {
            proxyOf(fragment).grant(fragment, requestCode);
        } else {
            sAskingFragments.put(requestCode, fragment);
            activity.requestPermissions(missing, requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        boolean granted = allGranted(grantResults);
        deliver(activity, requestCode, granted);
        Fragment fragment = sAskingFragments.get(requestCode);
        if (fragment != null && fragment.getActivity() == activity) {
            sAskingFragments.remove(requestCode);
            deliver(fragment, requestCode, granted);
        }
    }

    public static void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        if (sAskingFragments.get(requestCode) == fragment) {
            sAskingFragments.remove(requestCode);
        }
        deliver(fragment, requestCode, allGranted(grantResults));
    }

    /** The permissions not yet held (checkPermission for this process, as checkSelfPermission does). */
    private static String[] missing(Context context, String[] permissions) {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (context.checkPermission(permission, Process.myPid(), Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[missing.size()]);
    }

    /** An empty result is a cancelled request, so it grants nothing. */
    private static boolean allGranted(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static void deliver(Object target, int requestCode, boolean granted) {
        PermissionProxy<Object> proxy = proxyOf(target);
        if (granted) {
            proxy.grant(target, requestCode);
        } else {
            proxy.denied(target, requestCode);
        }
    }

    @SuppressWarnings("unchecked")
    private static PermissionProxy<Object> proxyOf(Object target) {
        try {
            return (PermissionProxy<Object>) Class.forName(target.getClass().getName() + "$$PermissionProxy")
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("no permission proxy for " + target.getClass().getName(), e);
        }
    }
}
