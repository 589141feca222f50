package unnamed;

import androidx.annotation.RestrictTo;
/**
 * Unchecked exception for library-internal use; every argument must be non-null.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AppRuntimeException2 extends RuntimeException {

    public AppRuntimeException2(@NeverNull String msg) {
        super(msg);
    }

    public AppRuntimeException2(@NeverNull Throwable cause) {
        super(cause);
    }

    public AppRuntimeException2(@NeverNull String msg, @NeverNull Throwable cause) {
        super(msg, cause);
    }
}
