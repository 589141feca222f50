/*
 * Callback that emits values through a ValueEmitter and may throw.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface OnSubscribeAction<T> {
    public abstract void call(@NonNull ValueEmitter<T> emitter) throws Exception;
}
