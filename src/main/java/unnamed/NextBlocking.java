/*
 * Each iterator() builds a NextIterator, which subscribes its NextObserver on the first hasNext.
 * hasNext arms the observer's waiting flag, then blocks on a one-slot queue. The observer passes
 * on only an item that arrives while armed, and always passes terminal signals, so the iterator
 * sees one item per wait. The item is kept until next consumes it, and completion or an error is
 * remembered so later calls repeat it.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Iterates over the items a stream emits after each hasNext: hasNext waits for the next item
 * (items emitted while nobody waits are dropped); the iteration ends at completion and an error
 * is thrown. The stream is subscribed on the first hasNext.
 */
public final class NextBlocking {
    private NextBlocking() {
    }

    public static <T> Iterable<T> next(final ReactiveStream<? extends T> source) {
        return () -> new NextIterator<T>(source);
    }

    static final class NextIterator<T> implements Iterator<T> {
        final ReactiveStream<? extends T> source;
        final NextObserver<T> observer = new NextObserver<T>();
        T next;
        boolean hasNext = true;
        boolean consumed = true;
        boolean started;
        Throwable error;

        NextIterator(ReactiveStream<? extends T> source) {
            this.source = source;
        }

        @Override
        public boolean hasNext() {
            if (error != null) {
                throw ThrowableUtils.propagate(error);
            }
            if (!hasNext) {
                return false;
            }
            // An item already fetched but not yet taken by next is reported again without waiting.
            if (!consumed) {
                return true;
            }
            // waiting is armed before subscribing, so an item emitted during subscribe is already
            // accepted.
            observer.waiting.set(1);
            if (!started) {
                started = true;
                source.subscribe(observer);
            }
            Object n = observer.takeNext();
            if (NotificationHelper.isNext(n)) {
                consumed = false;
                next = NotificationHelper.getValue(n);
                return true;
            }
            hasNext = false;
            if (NotificationHelper.isComplete(n)) {
                return false;
            }
            // The error is kept, so every later hasNext throws it again.
            error = NotificationHelper.getError(n);
            throw ThrowableUtils.propagate(error);
        }

        @Override
        public T next() {
            if (hasNext()) {
                consumed = true;
                return next;
            }
            throw new NoSuchElementException("No more elements");
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("Read only iterator");
        }
    }

    static final class NextObserver<T> extends StreamSubscriber<T> {
        final BlockingQueue<Object> buf = new ArrayBlockingQueue<Object>(1);
        final AtomicInteger waiting = new AtomicInteger();

        @Override
        public void onNext(T t) {
            // getAndSet clears the flag, so at most one item is passed on per hasNext; the others
            // are dropped.
            if (waiting.getAndSet(0) == 1) {
                offer(NotificationHelper.next(t));
            }
        }

        @Override
        public void onError(Throwable e) {
            offer(NotificationHelper.error(e));
        }

        @Override
        public void onCompleted() {
            offer(NotificationHelper.complete());
        }

        /** A terminal signal replaces a waiting item; an item never replaces a terminal signal. */
        void offer(Object n) {
            // The slot holds one signal. When it is full, the old signal is polled; if that signal
            // was terminal, it is offered again in place of the new one. Example: with item A
            // queued, a completion removes A and stores COMPLETE.
            while (!buf.offer(n)) {
                Object old = buf.poll();
                if (old != null && !NotificationHelper.isNext(old)) {
                    n = old;
                }
            }
        }

        Object takeNext() {
            try {
                return buf.take();
            } catch (InterruptedException e) {
                // On interrupt the stream is dropped, the flag is restored and the interrupt is
                // returned as an error, which hasNext then throws.
                unsubscribe();
                Thread.currentThread().interrupt();
                return NotificationHelper.error(e);
            }
        }
    }
}
