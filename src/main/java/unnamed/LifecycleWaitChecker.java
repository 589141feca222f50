package unnamed;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;

/**
 * Whether a screen must wait before asking anything of the user: while the device is locked, the
 * keyguard has to be dismissed first.
 */
public class LifecycleWaitChecker {

    public static boolean shouldWait(Activity activity) {
        KeyguardManager km = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.isKeyguardLocked();
    }
}
