package unnamed;

import androidx.annotation.RestrictTo;

/**
 * 标记接口
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface LibraryMarker {
}
