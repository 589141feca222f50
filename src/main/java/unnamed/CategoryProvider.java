package unnamed;

import androidx.annotation.NonNull;
import java.util.Set;

/**
 * Supplies the categories to offer.
 */
public interface CategoryProvider {

    @NonNull
    Set<Category> getCategories();
}
