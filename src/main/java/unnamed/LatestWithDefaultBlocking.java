/*
 * Turns a stream into an Iterable that yields the stream's latest value instead of buffering
 * items. Each iterator call subscribes a fresh MostRecentObserver, which overwrites one volatile
 * slot with a wrapped notification on every signal. The iterator only reads that slot, so it never
 * blocks and may return the same value repeatedly or skip values.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates over the most recent item of a stream without waiting: next returns the latest item
 * seen (the initial value before the first), hasNext is false once the stream completed, and an
 * error is thrown from next.
 */
public final class LatestWithDefaultBlocking {
    private LatestWithDefaultBlocking() {
    }

    public static <T> Iterable<T> latestWithDefault(final ReactiveStream<? extends T> source, final T initialValue) {
        // Each call of iterator() subscribes anew, so two iterators see separate subscriptions,
        // each starting from initialValue.
        return () -> {
            MostRecentObserver<T> observer = new MostRecentObserver<T>(initialValue);
            source.subscribe(observer);
            return observer.new MostRecentIterator();
        };
    }

    static final class MostRecentObserver<T> extends StreamSubscriber<T> {
        /**
         * Holds the last notification as wrapped by NotificationHelper, so a value, an error or
         * completion all fit in one field; volatile makes writes from the stream's thread visible
         * to the iterating thread.
         */
        volatile Object value;

        MostRecentObserver(T initialValue) {
            value = NotificationHelper.next(initialValue);
        }

        @Override
        public void onNext(T t) {
            value = NotificationHelper.next(t);
        }

        @Override
        public void onError(Throwable e) {
            value = NotificationHelper.error(e);
        }

        @Override
        public void onCompleted() {
            value = NotificationHelper.complete();
        }

        final class MostRecentIterator implements Iterator<T> {
            @Override
            public boolean hasNext() {
                // After an error hasNext stays true, so the caller goes on to next and gets the
                // error thrown there.
                return !NotificationHelper.isComplete(value);
            }

            @Override
            public T next() {
                // Reading the field once into v keeps both checks and the return on the same
                // notification even if the stream signals in between.
                Object v = value;
                if (NotificationHelper.isComplete(v)) {
                    throw new NoSuchElementException();
                }
                if (NotificationHelper.isError(v)) {
                    throw ThrowableUtils.propagate(NotificationHelper.getError(v));
                }
                return NotificationHelper.getValue(v);
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Read only iterator");
            }
        }
    }
}
