package unnamed;

import java.util.List;

/** Rethrowing errors from code that can only throw unchecked exceptions. */
public final class ThrowableUtils {
    private ThrowableUtils() {
    }

    /** Throws t, wrapped in a RuntimeException if it is checked. */
    public static RuntimeException propagate(Throwable t) {
        throw ErrorPlugins.wrapOrThrow(t);
    }

    /** Throws the one error of the list, or all of them as a {@link CombinedException}; does nothing for none. */
    public static void throwIfAny(List<? extends Throwable> errors) {
        if (errors != null && !errors.isEmpty()) {
            if (errors.size() == 1) {
                throw propagate(errors.get(0));
            }
            throw new CombinedException(errors);
        }
    }
}
