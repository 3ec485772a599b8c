/*
 * Reads the plate license key from the app's manifest meta-data, returning null wherever it cannot
 * be found.
 */
package js.com.carplate.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class LicenseKeyReader {

    /**
     * The application meta-data value "js_plate_key", or null when it is absent.
     */
    public static String read(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the application declares no meta-data at all, so it is checked
            // before getString.
            if (info.metaData == null) {
                return null;
            }
            return info.metaData.getString("js_plate_key");
        } catch (PackageManager.NameNotFoundException e) {
            // The checked exception has to be caught even for the app's own package name, and that
            // case also maps to null.
            return null;
        }
    }
}
