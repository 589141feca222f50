/*
 * An unchecked exception for library-internal use that carries a message, a cause or both, each
 * passed straight to RuntimeException.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AppRuntimeException2 extends RuntimeException {

    public AppRuntimeException2(@NonNull String msg) {
        super(msg);
    }

    public AppRuntimeException2(@NonNull Throwable cause) {
        super(cause);
    }

    public AppRuntimeException2(@NonNull String msg, @NonNull Throwable cause) {
        super(msg, cause);
    }
}
