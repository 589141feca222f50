/*
 * Each call to iterator() subscribes a fresh observer to the source. The observer keeps only the
 * latest signal in an atomic slot and releases a semaphore permit when the slot goes from empty to
 * full. hasNext blocks on that permit, takes the slot and holds the signal in current until next
 * consumes it. Terminal signals stay in current, so later calls repeat them.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Iterates over the most recent items of a stream: hasNext waits until an item not yet returned
 * is there and next returns the latest such item (items in between are skipped); the iteration
 * ends at completion and an error is thrown.
 */
public final class MostRecentBlocking {
    private MostRecentBlocking() {
    }

    public static <T> Iterable<T> mostRecent(final ReactiveStream<? extends T> source) {
        return () -> {
            LatestObserverIterator<T> it = new LatestObserverIterator<T>();
            source.subscribe(it);
            return it;
        };
    }

    static final class LatestObserverIterator<T> extends StreamSubscriber<T> implements Iterator<T> {
        final Semaphore notify = new Semaphore(0);
        final AtomicReference<Object> value = new AtomicReference<Object>();
        Object current;

        @Override
        public void onNext(T t) {
            signal(NotificationHelper.next(t));
        }

        @Override
        public void onError(Throwable e) {
            signal(NotificationHelper.error(e));
        }

        @Override
        public void onCompleted() {
            signal(NotificationHelper.complete());
        }

        /**
         * A permit is released only when the slot was empty; a signal that overwrites an unread
         * one adds none. Example: onNext(1) and onNext(2) arriving before hasNext give one permit,
         * and hasNext reads 2.
         */
        void signal(Object n) {
            if (value.getAndSet(n) == null) {
                notify.release();
            }
        }

        @Override
        public boolean hasNext() {
            // current is null at the start and after next has consumed an item; an unread item or
            // a terminal signal is answered again without waiting.
            if (current == null) {
                try {
                    notify.acquire();
                } catch (InterruptedException e) {
                    unsubscribe();
                    Thread.currentThread().interrupt();
                    current = NotificationHelper.error(e);
                    throw ThrowableUtils.propagate(e);
                }
                current = value.getAndSet(null);
            }
            if (NotificationHelper.isError(current)) {
                throw ThrowableUtils.propagate(NotificationHelper.getError(current));
            }
            return !NotificationHelper.isComplete(current);
        }

        @Override
        public T next() {
            if (hasNext()) {
                T v = NotificationHelper.getValue(current);
                current = null;
                return v;
            }
            throw new NoSuchElementException();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("Read-only iterator.");
        }
    }
}
