/*
 * Base callback for an action's lifecycle. Every method is an empty hook, so a subclass overrides
 * only the events it needs. The six TYPE_ constants are numbered 1 to 6, and each one shares its
 * name with one of the six callbacks.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.RestrictTo;

public class ActionCallback {
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static final String ONLINE_SOURCE = "online";
    public static final int TYPE_START = 1;
    public static final int TYPE_REQUEST = 2;
    public static final int TYPE_RESULT = 3;
    public static final int TYPE_PREPARED = 4;
    public static final int TYPE_ERROR = 5;
    public static final int TYPE_TRANSITION = 6;

    public void onStart(@NonNull String action, @Nullable Bundle bundle) {
    }

    @Nullable
    public Bundle onRequest(@NonNull String action, @Nullable Bundle inData) {
        // With no override, no reply data is produced for the request.
        return null;
    }

    public void onResult(@Nullable Bundle bundle) {
    }

    public void onPrepared(int type, @Nullable Bundle bundle) {
    }

    public void onError(@NonNull String action, @Nullable Bundle bundle) {
    }

    public void onTransition(int type, @NonNull Uri uri, boolean isFromCache, @Nullable Bundle bundle) {
    }
}
