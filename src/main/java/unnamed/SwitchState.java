package unnamed;

import android.content.Context;

/**
 * State of the lock-screen magazine switch.
 */
public class SwitchState {

    /** True while the pictorial (lock-screen magazine) switch is on; it is on by default. */
    public static boolean isOpen(Context context) {
        return PrefsUtils.isPictorialEnabled(context, true);
    }
}
