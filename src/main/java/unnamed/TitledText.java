/*
 * Exposes an optional piece of text; getText may return null.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public interface TitledText {
    @Nullable
    CharSequence getText();
}
