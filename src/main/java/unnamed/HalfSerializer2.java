package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serializes one thread's onNext with terminal events that may come from another thread (the
 * other source of a takeUntil): the counter lets only one signal reach the subscriber at a time,
 * and a terminal event that arrives during an onNext is delivered when that onNext returns.
 */
public final class HalfSerializer2 {
    private HalfSerializer2() {
    }

    public static <T> void onNext(Subscriber<? super T> subscriber, T value, AtomicInteger wip, AtomicThrowable error) {
        if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
            subscriber.onNext(value);
            if (wip.decrementAndGet() != 0) {
                terminate(subscriber, error);
            }
        }
    }

    public static void onError(Subscriber<?> subscriber, Throwable ex, AtomicInteger wip, AtomicThrowable error) {
        if (error.addThrowable(ex)) {
            if (wip.getAndIncrement() == 0) {
                terminate(subscriber, error);
            }
        } else {
            ErrorPlugins.onError(ex);
        }
    }

    public static void onComplete(Subscriber<?> subscriber, AtomicInteger wip, AtomicThrowable error) {
        if (wip.getAndIncrement() == 0) {
            terminate(subscriber, error);
        }
    }

    static void terminate(Subscriber<?> subscriber, AtomicThrowable error) {
        Throwable ex = error.terminate();
        if (ex == null) {
            subscriber.onComplete();
        } else if (ex != AtomicThrowable.TERMINATED) {
            subscriber.onError(ex);
        }
    }
}
