/*
 * Subscribes a subscriber that is also the iterator. The stream's callbacks wrap each signal and
 * offer it to an unbounded queue, on whatever thread they run. hasNext, on the consumer's thread,
 * takes one signal at a time into buf. next reads the value from buf and clears buf, so the
 * following call takes a fresh signal.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** Iterates over every item of a stream, waiting on the calling thread for each one. */
public final class BlockingToIterator {
    private BlockingToIterator() {
    }

    /**
     * The subscription starts at once, so items can queue up before the first hasNext.
     */
    public static <T> Iterator<T> toIterator(ReactiveStream<? extends T> source) {
        SubscriberIterator<T> it = new SubscriberIterator<T>();
        source.subscribe(it);
        return it;
    }

    static final class SubscriberIterator<T> extends StreamSubscriber<T> implements Iterator<T> {
        final BlockingQueue<Object> queue = new LinkedBlockingQueue<Object>();
        Object buf;

        @Override
        public void onNext(T t) {
            queue.offer(NotificationHelper.next(t));
        }

        @Override
        public void onError(Throwable e) {
            queue.offer(NotificationHelper.error(e));
        }

        @Override
        public void onCompleted() {
            queue.offer(NotificationHelper.complete());
        }

        @Override
        public boolean hasNext() {
            // buf keeps the taken signal until next consumes it, so repeated hasNext calls give
            // the same answer without taking more.
            if (buf == null) {
                try {
                    buf = queue.take();
                } catch (InterruptedException e) {
                    // On interrupt the upstream is cancelled and the thread's interrupt flag is
                    // restored before rethrowing.
                    unsubscribe();
                    Thread.currentThread().interrupt();
                    throw ThrowableUtils.propagate(e);
                }
            }
            // An error or completion signal is never cleared from buf, so every later hasNext or
            // next throws that error again or reports the end.
            if (NotificationHelper.isError(buf)) {
                throw ThrowableUtils.propagate(NotificationHelper.getError(buf));
            }
            return !NotificationHelper.isComplete(buf);
        }

        @Override
        public T next() {
            if (hasNext()) {
                T v = NotificationHelper.getValue(buf);
                buf = null;
                return v;
            }
            throw new NoSuchElementException();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("Read-only iterator");
        }
    }
}
