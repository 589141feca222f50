package unnamed;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Helpers for subscribers that keep their upstream {@link Subscription2} in a field or an
 * AtomicReference. CANCELLED marks a reference as cancelled: whatever is set into it later is
 * cancelled at once.
 */
public enum SubscriptionHelper2 implements Subscription2 {
    CANCELLED;

    @Override
    public void request(long n) {
        // cancelled: nothing to request from
    }

    @Override
    public void cancel() {
        // the marker itself holds nothing
    }

    /**
     * Checks onSubscribe's argument: a second onSubscribe is a protocol error, so the new
     * subscription is cancelled, the error reported, and false returned.
     */
    public static boolean validate(Subscription2 current, Subscription2 next) {
        if (next == null) {
            ErrorPlugins.onError(new NullPointerException("next is null"));
            return false;
        }
        if (current != null) {
            next.cancel();
            if (current != CANCELLED) {
                ErrorPlugins.onError(new IllegalStateException("Subscription already set!"));
            }
            return false;
        }
        return true;
    }

    /** A request must be positive; anything else is reported and ignored. */
    public static boolean validate(long n) {
        if (n <= 0) {
            ErrorPlugins.onError(new IllegalArgumentException("n > 0 required but it was " + n));
            return false;
        }
        return true;
    }

    /** Sets s once; if the reference was cancelled meanwhile, s is cancelled instead. */
    public static boolean setOnce(AtomicReference<Subscription2> field, Subscription2 s) {
        java.util.Objects.requireNonNull(s, "s is null");
        if (!field.compareAndSet(null, s)) {
            s.cancel();
            if (field.get() != CANCELLED) {
                ErrorPlugins.onError(new IllegalStateException("Subscription already set!"));
            }
            return false;
        }
        return true;
    }

    /** {@link #setOnce(AtomicReference, Subscription2)}, then requests n from s. */
    public static boolean setOnce(AtomicReference<Subscription2> field, Subscription2 s, long request) {
        if (setOnce(field, s)) {
            s.request(request);
            return true;
        }
        return false;
    }

    /** Cancels what the reference holds and leaves it marked cancelled. */
    public static boolean cancel(AtomicReference<Subscription2> field) {
        Subscription2 current = field.get();
        if (current != CANCELLED) {
            current = field.getAndSet(CANCELLED);
            if (current != CANCELLED) {
                if (current != null) {
                    current.cancel();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Requests n from the subscription in the field, or, while it is not there yet, adds n to the
     * pending amount that {@link #deferredSetOnce} requests once it arrives.
     */
    public static void deferredRequest(AtomicReference<Subscription2> field, AtomicLong requested, long n) {
        Subscription2 s = field.get();
        if (s != null) {
            s.request(n);
        } else if (validate(n)) {
            BackpressureUtils.getAndAddRequest(requested, n);
            s = field.get();
            if (s != null) {
                long r = requested.getAndSet(0L);
                if (r != 0L) {
                    s.request(r);
                }
            }
        }
    }

    /** Sets the subscription once and requests whatever was asked for before it arrived. */
    public static boolean deferredSetOnce(AtomicReference<Subscription2> field, AtomicLong requested, Subscription2 s) {
        if (setOnce(field, s)) {
            long r = requested.getAndSet(0L);
            if (r != 0L) {
                s.request(r);
            }
            return true;
        }
        return false;
    }
}
