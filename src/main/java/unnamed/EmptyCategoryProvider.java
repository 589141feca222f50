/*
 * Supplies a category provider that never reports any category.
 */
package unnamed;

import androidx.annotation.NonNull;
import java.util.Collections;
import java.util.Set;

/**
 * A no-op implementation.
 */
public final class EmptyCategoryProvider implements CategoryProvider {

    @NonNull
    @Override
    public Set<Category> getCategories() {
        // The returned set is immutable, so callers cannot add to it.
        return Collections.emptySet();
    }
}
