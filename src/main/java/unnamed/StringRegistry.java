package unnamed;

import androidx.annotation.RestrictTo;
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface StringRegistry {
    /**
     * Sessions are keyed by the client string given here.
     */
    void register(@zo4 String client, @zo4 yi2 session);
    void unregister(@zo4 String client);
    boolean isRegistered(@zo4 String client);
}
