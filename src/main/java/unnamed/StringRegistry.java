/*
 * Library-group-restricted interface that maps a client string to a yi2 session, with register,
 * unregister and lookup by client.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface StringRegistry {
    void register(@NonNull String client, @NonNull yi2 session);
    void unregister(@NonNull String client);
    boolean isRegistered(@NonNull String client);
}
