/*
 * Empty marker interface, usable only within its library group.
 */
package unnamed;

import androidx.annotation.RestrictTo;
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface LibraryGroupMarker {

}
