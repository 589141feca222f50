package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public final class BackpressureUtils {
    /** Utility class, no instances. */
    public BackpressureUtils() {
        throw new IllegalStateException("No instances!");
    }

    /** Adds n to the requested amount, capped at Long.MAX_VALUE; returns the previous value. */
    public static long getAndAddRequest(AtomicLong requested, long n) {
        for (;;) {
            long r = requested.get();
            // Long.MAX_VALUE means unbounded; it is kept as is and never added to.
            if (r == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            long u = addCap(r, n);
            // If another thread changed the field since the read, the loop re-reads and
            // recomputes.
            if (requested.compareAndSet(r, u)) {
                return r;
            }
        }
    }

    /** Like getAndAddRequest, but leaves a cancelled (Long.MIN_VALUE) field untouched. */
    public static long getAndAddRequestUnlessCancelled(AtomicLong requested, long n) {
        for (;;) {
            long r = requested.get();
            // The cancelled marker is checked first and returned without a write, so a late
            // request never overwrites a cancellation.
            if (r == Long.MIN_VALUE) {
                return Long.MIN_VALUE;
            }
            if (r == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            long u = addCap(r, n);
            if (requested.compareAndSet(r, u)) {
                return r;
            }
        }
    }

    /** Adds two longs and caps the result at Long.MAX_VALUE. */
    public static long addCap(long a, long b) {
        long u = a + b;
        // Two non-negative values that overflow wrap below zero; e.g. Long.MAX_VALUE - 1 + 5 goes
        // negative and is capped to Long.MAX_VALUE.
        if (u < 0) {
            return Long.MAX_VALUE;
        }
        return u;
    }
    /** Multiplies two longs and caps the result at Long.MAX_VALUE. */
    public static long multiplyCap(long a, long b) {
        long u = a * b;
        // When both values fit in 31 bits the product stays below 2^62 and cannot overflow, so the
        // division check is skipped; e.g. 3,000,000,000 × 4 has bit 31 set and is checked.
        if (((a | b) >>> 31) != 0) {
            if (u / a != b) {
                return Long.MAX_VALUE;
            }
        }
        return u;
    }

    /** Subtracts n from the requested amount, bound to 0, unless it is unbounded; returns the new value. */
    public static long produced(AtomicLong requested, long n) {
        for (;;) {
            long current = requested.get();
            // Unbounded demand is never decremented.
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }

            long update = current - n;
            // Producing more than requested is reported and clamped to 0, so the field never goes
            // negative.
            if (update < 0) {
                ErrorPlugins.onError(new IllegalStateException("More produced than requested: " + update));
                update = 0;
            }
            if (requested.compareAndSet(current, update)) {
                return update;
            }
        }

    }
    /**
     * Concurrent subtraction bound to 0, unless the field has been cancelled concurrently.
     * @param requested the atomic long keeping track of requests
     * @param n delta to subtract
     * @return value after subtraction, Long.MAX_VALUE if unbounded, or Long.MIN_VALUE if the field has been cancelled concurrently.
     */
    public static long producedUnlessCancelled(AtomicLong requested, long n) {
        for (;;) {
            long current = requested.get();
            if (current == Long.MIN_VALUE) {
                return Long.MIN_VALUE;
            }
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            long update = current - n;
            if (update < 0) {
                ErrorPlugins.onError(new IllegalStateException("More produced than requested: " + update));
                update = 0;
            }
            if (requested.compareAndSet(current, update)) {
                return update;
            }
        }
    }
}
