/*
 * Empty marker interface; the annotation limits its use to code inside the same library.
 */
package unnamed;

import androidx.annotation.RestrictTo;
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface LibraryMarker2 {
}
