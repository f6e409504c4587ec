/*
 * Package-manager lookups: whether a package is installed, and this app's version name.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtils {
    /**
     * Flags 0 asks for basic package info only; NameNotFoundException means not installed.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A null version name and a failed lookup both give "", never null.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
