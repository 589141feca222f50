/*
 * Keeps an ordered list of entries that pair a data class with an Encoder. findEncoder returns the
 * encoder of the first entry whose class equals the requested class or is a supertype of it, so
 * prepend gives an entry precedence over appended ones. append, prepend and findEncoder all
 * synchronize on the registry.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import com.bumptech.glide.load.Encoder;
import java.util.ArrayList;
import java.util.List;

public class EncoderRegistry {
    public final List<Entry<?>> entries = new ArrayList<>();

    public synchronized <Z> void append(@NonNull Class<Z> dataClass, @NonNull Encoder<Z> encoder) {
        entries.add(new Entry<>(dataClass, encoder));
    }

    @Nullable
    public synchronized <Z> Encoder<Z> findEncoder(@NonNull Class<Z> dataClass) {
        int size = entries.size();
        for (int i = 0; i < size; i++) {
            Entry<?> curEntry = entries.get(i);
            if (curEntry.handles(dataClass)) {
                return (Encoder<Z>) curEntry.encoder;
            }
        }
        // Reached when no entry matches, including when the registry is empty.
        return null;
    }

    public synchronized <Z> void prepend(@NonNull Class<Z> dataClass, @NonNull Encoder<Z> encoder) {
        entries.add(0, new Entry<>(dataClass, encoder));
    }

    public static final class Entry<T> {

        public final Class<T> dataClass;
        public final Encoder<T> encoder;

        public Entry(@NonNull Class<T> dataClass, @NonNull Encoder<T> encoder) {
            this.dataClass = dataClass;
            this.encoder = encoder;
        }

        public boolean handles(@NonNull Class<?> clazz) {
            // Example: an entry for Object handles String, but an entry for String does not handle
            // Object.
            return dataClass.isAssignableFrom(clazz);
        }
    }
}
