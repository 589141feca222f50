package unnamed;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;

import com.gartelin.pictorial.ninetwo.base.Base92Activity;

/**
 * Asks the system to dismiss the keyguard over the activity and reports the outcome to the
 * listener: onEnd once the device is unlocked, onStart when the unlock is cancelled or fails.
 */
public class LifecycleListeners {

    public static void register(Base92Activity activity, LifecycleListener listener) {
        KeyguardManager km = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        if (km == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            listener.onEnd();
            return;
        }
        km.requestDismissKeyguard(activity, new KeyguardManager.KeyguardDismissCallback() {
            @Override
            public void onDismissSucceeded() {
                listener.onEnd();
            }

            @Override
            public void onDismissCancelled() {
                listener.onStart();
            }

            @Override
            public void onDismissError() {
                listener.onStart();
            }
        });
    }
}
