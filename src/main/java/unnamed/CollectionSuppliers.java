package unnamed;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/** Suppliers of the fresh collections that toList-style operators collect into. */
public final class CollectionSuppliers {
    private CollectionSuppliers() {
    }

    /** Each call makes a new ArrayList sized for capacityHint elements (typed as the caller's collection type). */
    @SuppressWarnings("unchecked")
    public static <U> Callable<U> arrayListSupplier(final int capacityHint) {
        return () -> (U) new ArrayList<Object>(capacityHint);
    }
}
