package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.InstallSourceInfo;
import android.text.TextUtils;

/**
 * Where the app came from, as sent with analytics events: 1 preinstalled on the system image, 2
 * installed by an installer (a store), 0 otherwise (for example side-loaded).
 */
public class UserSourceUtils {

    public static final int SOURCE_UNKNOWN = 0;
    public static final int SOURCE_PREINSTALLED = 1;
    public static final int SOURCE_INSTALLER = 2;

    public static int getUserSource(Context context) {
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
            return SOURCE_PREINSTALLED;
        }
        try {
            InstallSourceInfo info = context.getPackageManager().getInstallSourceInfo(context.getPackageName());
            return TextUtils.isEmpty(info.getInstallingPackageName()) ? SOURCE_UNKNOWN : SOURCE_INSTALLER;
        } catch (Exception e) {
            return SOURCE_UNKNOWN;
        }
    }
}
