package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands out a new, empty {@link ArrayList} both as a supplier and as a function.
 */
public enum EmptyListFactory implements q87<List<Object>>, tn2<Object, List<Object>> {
    INSTANCE;

    /**
     * The unchecked casts hold because every call returns a new empty list that contains no
     * element of any type.
     */
    @SuppressWarnings("unchecked") public static <T, O> tn2<O, List<T>> castToFunction() {
        return (tn2<O, List<T>>) (tn2) INSTANCE;
    }

    @SuppressWarnings("unchecked") public static <T> q87<List<T>> castToSupplier() {
        return (q87<List<T>>) (q87) INSTANCE;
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
