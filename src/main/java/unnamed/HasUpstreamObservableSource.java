package unnamed;

import androidx.annotation.Nullable;

/**
 * Single accessor giving the ObservableSource for values of T.
 */
public interface HasUpstreamObservableSource<T> {
    @Nullable
    ObservableSource<T> source();
}
