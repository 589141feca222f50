/*
 * An Iterable whose iterators return the most recent item the source has emitted, not every item.
 * Each iterator() call subscribes a new LatestSubscriber seeded with initialValue, so next() gives
 * initialValue until something arrives. Every signal overwrites one volatile slot. The iterator
 * reads that slot and throws NoSuchElementException after completion, or throws the stored error
 * wrapped by ErrorPlugins.wrapOrThrow.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class LatestIterable<T> implements Iterable<T> {

    public final Flowable2<T> source;

    public final T initialValue;

    public LatestIterable(Flowable2<T> source, T initialValue) {
        this.source = source;
        this.initialValue = initialValue;
    }

    @Override
    public Iterator<T> iterator() {
        // One subscription per iterator, so iterators share no state.
        LatestSubscriber<T> lio = new LatestSubscriber<>(initialValue);
        source.subscribe(lio);
        return lio.newIterator();
    }

    public static final class LatestSubscriber<T> extends SubscriberBase<T> {

        // Holds the most recent value, error or completion signal
        public volatile Object value;

        public LatestSubscriber(T value) {
            this.value = NotificationHelper.next(value);
        }

        public LatestIterator newIterator() {
            return new LatestIterator();
        }

        @Override
        public void onNext(T t) {
            // Unread values are overwritten. If 1, 2, 3 arrive between reads, next() returns 3,
            // and returns 3 again if nothing new comes, because reading does not clear the slot.
            this.value = NotificationHelper.next(t);
        }

        @Override
        public void onError(Throwable e) {
            this.value = NotificationHelper.error(e);
        }

        @Override
        public void onComplete() {
            this.value = NotificationHelper.complete();
        }

        public final class LatestIterator implements Iterator<T> {

            /**
             * Snapshot taken by hasNext, so next returns exactly what hasNext saw.
             */
            public Object cached;

            @Override
            public boolean hasNext() {
                Object o = value;
                cached = o;
                // An error still reports true, so that the following next() can throw it.
                return !NotificationHelper.isComplete(o);
            }

            @Override
            public T next() {
                T result;
                try {
                    Object o = cached;
                    // When next is called without hasNext, it reads the live slot.
                    if (o == null) {
                        o = value;
                    }
                    if (NotificationHelper.isComplete(o)) {
                        throw new NoSuchElementException();
                    }
                    if (NotificationHelper.isError(o)) {
                        throw ErrorPlugins.wrapOrThrow(NotificationHelper.getError(o));
                    }
                    result = NotificationHelper.getValue(o);
                } finally {
                    // Cleared even when next throws, so a later bare next() reads the live slot
                    // again.
                    cached = null;
                }
                return result;
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Read only iterator");
            }
        }
    }
}
