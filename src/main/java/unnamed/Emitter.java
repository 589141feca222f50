package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

/**
 * An emitter that can be associated with a resource.
 *
 * @param <T> the value type to emit
 */
public interface Emitter<T> extends ValueEmitter<T> {
    boolean tryOnError(@Nullable Throwable t);

    /**
     * setCancellable and setDisposable are the two ways to attach the associated resource.
     */
    void setCancellable(@NonNull CancelAction c);

    void setDisposable(@NonNull Disposable d);

    long getRequested();

    boolean isCancelled();

    @Nullable
    Emitter<T> serialize();
}
