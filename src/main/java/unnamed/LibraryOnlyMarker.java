package unnamed;

import androidx.annotation.RestrictTo;

/**
 * Marker type kept with library scope.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface LibraryOnlyMarker {
}
