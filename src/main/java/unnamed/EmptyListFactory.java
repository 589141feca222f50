package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands out a new, empty {@link ArrayList} both as a supplier and as a function.
 */
public enum EmptyListFactory implements Supplier<List<Object>>, Function<Object, List<Object>> {
    INSTANCE;

    /**
     * The unchecked casts hold because every call returns a new empty list that contains no
     * element of any type.
     */
    @SuppressWarnings("unchecked") public static <T, O> Function<O, List<T>> castToFunction() {
        return (Function<O, List<T>>) (Function) INSTANCE;
    }

    @SuppressWarnings("unchecked") public static <T> Supplier<List<T>> castToSupplier() {
        return (Supplier<List<T>>) (Supplier) INSTANCE;
    }

    @Override
    public List<Object> get() {
        return new ArrayList<>();
    }

    @Override
    public List<Object> apply(Object o) {
        return new ArrayList<>();
    }
}
