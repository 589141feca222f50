/*
 * Supplies a Flowable2 stream to callers; the result may be null.
 */
package unnamed;

import androidx.annotation.Nullable;

public interface ObservableProvider<T> {
    @Nullable Flowable2<T> getObservable();
}
