/*
 * Empty interface whose use RestrictTo limits to its own library.
 */
package unnamed;

import androidx.annotation.RestrictTo;

@RestrictTo({RestrictTo.Scope.LIBRARY})
public interface LibraryMarker3 {
}
