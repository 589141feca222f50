/*
 * Wraps one non-null value as a Glide resource with a fixed size of 1 and nothing to free on
 * recycle.
 */
package unnamed;

import androidx.annotation.NonNull;
import com.bumptech.glide.load.engine.Resource;
public class ValueHolder<T> implements Resource<T> {

    public final T value;

    public ValueHolder(@NonNull T value) {
        this.value = Preconditions2.checkNotNull(value);
    }

    @Override
    public void recycle() {
        // Do nothing.
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @NonNull
    @Override
    public Class<T> getResourceClass() {
        // Returns the runtime class of the held value, cast unchecked to Class<T>.
        return (Class<T>) value.getClass();
    }

    @NonNull
    @Override
    public final T get() {
        return value;
    }
}
