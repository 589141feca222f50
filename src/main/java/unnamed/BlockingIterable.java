/*
 * Turns a push-style source into a blocking pull-style iterator. Each call to iterator() builds a
 * fresh BlockingIterator and subscribes it to the source. The upstream callbacks either put items
 * in the queue or set the done and error flags, and then wake waiters under the lock. The
 * consuming thread sleeps in hasNext on the lock's condition until an item arrives, the source
 * terminates or the iterator is disposed.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class BlockingIterable<T> implements Iterable<T> {

    public final ObservableSource<? extends T> source;

    public final int bufferSize;

    /**
     * Constructs a BlockingIterable that subscribes to the source ObservableSource
     * each time an iterator is requested.
     * @param source the source ObservableSource to consume
     * @param bufferSize the capacity hint of the item queue
     */
    public BlockingIterable(ObservableSource<? extends T> source, int bufferSize) {
        this.source = source;
        this.bufferSize = bufferSize;
    }

    @Override
    public Iterator<T> iterator() {
        // A new iterator is made per call, so each iteration subscribes to the source again. It
        // subscribes before returning, so items may already be queued when the caller first sees
        // it.
        BlockingIterator<T> bo = new BlockingIterator<T>(bufferSize);
        source.subscribe(bo);
        return bo;
    }

    /**
     * The blocking iterator that queues the items from upstream
     * and wakes up waiting readers when an item arrives or the source terminates.
     *
     * @param <T> the value type
     */
    public static final class BlockingIterator<T>
    extends AtomicReference<Disposable3> implements SimpleObserver<T>, Iterator<T>, Disposable3 {

    private static final long serialVersionUID = 6695226475494099826L;

    public final SpscArrayQueue2<T> queue;
        public final Lock lock;
        public final Condition condition;
        public volatile boolean done;
        public Throwable error;

        public BlockingIterator(int batchSize) {
            this.queue = new SpscArrayQueue2<T>(batchSize);
            this.lock = new ReentrantLock();
            this.condition = lock.newCondition();
        }

        public void signalWaiters() {
            lock.lock();
            try {
                condition.signalAll();
            } finally {
                lock.unlock();
            }
        }

        @Override
        public void dispose() {
            // Waking waiters after disposal lets a thread blocked in hasNext notice isDisposed and
            // leave the wait loop.
            DisposableUtil.dispose(this);
            signalWaiters();
        }

        @Override
        public boolean hasNext() {
            for (;;) {
                // done is read before the queue is checked. If termination is seen and the queue
                // is then empty, no further item can follow. So returning false is final, while
                // items queued before completion are still drained.
                boolean d = done || isDisposed();
                boolean empty = queue.isEmpty();
                if (d) {
                    Throwable e = error;
                    // A stored error is thrown as soon as termination is seen, even if items are
                    // still queued.
                    if (e != null) {
                        throw ErrorPlugins.wrapOrThrow(e);
                    } else
                    if (empty) {
                        return false;
                    }
                }
                if (empty) {
                    try {
                        ErrorPlugins.verifyNonBlocking();
                        lock.lock();
                        try {
                            // The state is checked again while holding the lock, and signalWaiters
                            // also takes this lock. A signal sent between the unlocked check and
                            // await therefore cannot be lost.
                            while (!done && queue.isEmpty() && !isDisposed()) {
                                condition.await();
                            }
                        } finally {
                            lock.unlock();
                        }
                    } catch (InterruptedException ex) {
                        // An interrupted reader cancels the upstream and wakes any other waiters
                        // before rethrowing.
                        DisposableUtil.dispose(this);
                        signalWaiters();
                        throw ErrorPlugins.wrapOrThrow(ex);
                    }
                } else {
                    return true;
                }
            }
        }

        @Override
        public boolean isDisposed() {
            // The inherited reference holds the upstream Disposable3 that onSubscribe stores once.
            return DisposableUtil.isDisposed(get());
        }

        @Override
        public T next() {
            if (hasNext()) {
                // hasNext has just seen a non-empty queue, so poll returns the head item.
                T v = queue.poll();
                return v;
            }
            throw new NoSuchElementException();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("remove");
        }

        @Override
        public void onSubscribe(Disposable3 d) {
            DisposableUtil.setOnce(this, d);
        }

        @Override
        public void onNext(T t) {
            queue.offer(t);
            signalWaiters();
        }

        @Override
        public void onError(Throwable t) {
            // error is written before the volatile done, so a reader that sees done also sees
            // error.
            error = t;
            done = true;
            signalWaiters();
        }

        @Override
        public void onComplete() {
            done = true;
            signalWaiters();
        }
    }
}
