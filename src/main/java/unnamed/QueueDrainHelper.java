package unnamed;

import java.util.Queue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Drains what an operator still holds after its upstream completed (the open buffers of a
 * buffer(size, skip)) as far as the subscriber requested. The state's top bit marks "completed";
 * the rest is the outstanding request.
 */
public final class QueueDrainHelper {
    static final long COMPLETED_MASK = 0x8000000000000000L;
    static final long REQUESTED_MASK = 0x7FFFFFFFFFFFFFFFL;

    private QueueDrainHelper() {
    }

    /** Marks the state completed and emits the held items if anything is requested. */
    public static <T> void postComplete(Subscriber<? super T> actual, Queue<T> queue, AtomicLong state, Cancellable isCancelled) {
        if (queue.isEmpty()) {
            actual.onComplete();
            return;
        }
        if (drain(state.get(), actual, queue, state, isCancelled)) {
            return;
        }
        for (;;) {
            long r = state.get();
            if ((r & COMPLETED_MASK) != 0L) {
                return;
            }
            long u = r | COMPLETED_MASK;
            if (state.compareAndSet(r, u)) {
                if (r != 0L) {
                    drain(u, actual, queue, state, isCancelled);
                }
                return;
            }
        }
    }

    /**
     * Adds a request; after completion it drains the held items and returns true, before it
     * returns false and the caller requests from upstream.
     */
    public static <T> boolean postCompleteRequest(long n, Subscriber<? super T> actual, Queue<T> queue, AtomicLong state, Cancellable isCancelled) {
        for (;;) {
            long r = state.get();
            long r0 = r & REQUESTED_MASK;
            long u = (r & COMPLETED_MASK) | BackpressureUtils.addCap(r0, n);
            if (state.compareAndSet(r, u)) {
                if (r == COMPLETED_MASK) {
                    drain(n | COMPLETED_MASK, actual, queue, state, isCancelled);
                    return true;
                }
                return false;
            }
        }
    }

    static <T> boolean drain(long n, Subscriber<? super T> actual, Queue<T> queue, AtomicLong state, Cancellable isCancelled) {
        long e = n & COMPLETED_MASK;
        for (;;) {
            while (e != n) {
                if (isCancelled.isCancelled()) {
                    return true;
                }
                T t = queue.poll();
                if (t == null) {
                    actual.onComplete();
                    return true;
                }
                actual.onNext(t);
                e++;
            }
            if (isCancelled.isCancelled()) {
                return true;
            }
            if (queue.isEmpty()) {
                actual.onComplete();
                return true;
            }
            n = state.get();
            if (n == e) {
                n = state.addAndGet(-(e & REQUESTED_MASK));
                if ((n & REQUESTED_MASK) == 0L) {
                    return false;
                }
                e = n & COMPLETED_MASK;
            }
        }
    }

    /** A queue for capacityHint items: bounded for a positive hint, growing for a negative one. */
    public static <T> SimpleQueue<T> createQueue(int capacityHint) {
        if (capacityHint < 0) {
            return new SpscArrayQueue2<T>(-capacityHint);
        }
        return new SingleProducerConsumerQueue<T>(capacityHint);
    }
}
