package unnamed;

import android.content.Context;
import android.content.pm.InstallSourceInfo;

/**
 * Where the app was installed from, as sent with analytics events.
 */
public class UserSourceUtils {

    /** Package name of the installer, or "" when unknown (for example a side-loaded app). */
    public static String getUserSource(Context context) {
        try {
            InstallSourceInfo info = context.getPackageManager().getInstallSourceInfo(context.getPackageName());
            String installer = info.getInstallingPackageName();
            return installer == null ? "" : installer;
        } catch (Exception e) {
            return "";
        }
    }
}
