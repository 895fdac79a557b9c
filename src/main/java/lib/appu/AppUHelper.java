package lib.appu;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the app's channel ("U") from the manifest.
 */
public class AppUHelper {

    /**
     * The value of the manifest meta-data named metaData, or "" when the manifest has none. The
     * app key is not needed to read it.
     */
    public static String generateU(Context context, String metaData, String appKey) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            Object value = bundle == null ? null : bundle.get(metaData);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
