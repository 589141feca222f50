/*
 * Reports whether the device user is unlocked by asking the UserManager system service. The call
 * lives in Api24Impl, a nested class marked for API level 24 and later.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.DoNotInline;
import androidx.annotation.RequiresApi;
import android.content.Context;
import android.os.Build;
import android.os.UserManager;

public class UserManagerCompat {

    public static boolean isUserUnlocked(@NonNull Context context) {
        return Api24Impl.isUserUnlocked(context);
    }

    @RequiresApi(Build.VERSION_CODES.N)
    public static class Api24Impl {
        @DoNotInline
        public static boolean isUserUnlocked(Context context) {
            return context.getSystemService(UserManager.class).isUserUnlocked();
        }
    }
}
