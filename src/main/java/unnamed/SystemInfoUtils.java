package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about installed system packages.
 */
public class SystemInfoUtils {

    /** Version code of the installed package; throws when it is not installed. */
    public static long getAppVersionCode(Context context, String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, 0).getLongVersionCode();
    }
}
