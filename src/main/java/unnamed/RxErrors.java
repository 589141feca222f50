package unnamed;

/**
 * Hooks of the reactive layer: a supplier installed here provides the ScheduledExecutorService of
 * {@link ScheduledExecutorPool} in place of its default single-thread pool.
 */
public final class RxErrors {
    private static volatile PoolSupplier scheduledPoolSupplier;

    private RxErrors() {
    }

    public static PoolSupplier getScheduledPoolSupplier() {
        return scheduledPoolSupplier;
    }

    /** Installs the pool supplier (null restores the default pool). */
    public static void setScheduledPoolSupplier(PoolSupplier supplier) {
        scheduledPoolSupplier = supplier;
    }
}
