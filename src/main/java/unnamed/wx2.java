package unnamed;

import androidx.annotation.Nullable;

/**
 * Single accessor giving the ObservableSource for values of T.
 */
public interface wx2<T> {
    @Nullable
    ObservableSource<T> source();
}
