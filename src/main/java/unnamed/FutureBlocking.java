/*
 * Subscribes at once to source.single() and exposes the outcome as a Future. The subscriber stores
 * the item in result[0] or the error in result[1] and opens a one-count latch when the stream
 * ends, and get waits on that latch. cancel unsubscribes and opens the latch itself, so waiting
 * callers wake up. value then reports an error first, cancellation second, and otherwise the
 * stored item.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** A Future of a stream's only item (an error if it has none or more than one). */
public final class FutureBlocking {
    private FutureBlocking() {
    }

    public static <T> Future<T> toFuture(ReactiveStream<? extends T> source) {
        final CountDownLatch finished = new CountDownLatch(1);
        // Slot 0 holds the item and slot 1 the error; onNext does not count down, so the latch
        // opens only on onError, onCompleted or cancel.
        final Object[] result = new Object[2];
        final Subscription3 s = source.single().subscribe(new StreamSubscriber<T>() {
            @Override
            public void onNext(T t) {
                result[0] = t;
            }

            @Override
            public void onError(Throwable e) {
                result[1] = e;
                finished.countDown();
            }

            @Override
            public void onCompleted() {
                finished.countDown();
            }
        });
        return new Future<T>() {
            volatile boolean cancelled;

            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                // A count of zero means the stream already ended or was cancelled, so a second
                // cancel returns false.
                if (finished.getCount() > 0) {
                    cancelled = true;
                    s.unsubscribe();
                    finished.countDown();
                    return true;
                }
                return false;
            }

            @Override
            public boolean isCancelled() {
                return cancelled;
            }

            @Override
            public boolean isDone() {
                return finished.getCount() == 0;
            }

            @Override
            public T get() throws InterruptedException, ExecutionException {
                finished.await();
                return value();
            }

            @Override
            public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
                // The timeout message converts the wait to milliseconds, e.g. 2 SECONDS gives
                // "Timed out after 2000ms".
                if (finished.await(timeout, unit)) {
                    return value();
                }
                throw new TimeoutException("Timed out after " + unit.toMillis(timeout) + "ms waiting for underlying Observable.");
            }

            @SuppressWarnings("unchecked")
            T value() throws ExecutionException {
                // An error stored before cancel still wins over the cancellation.
                if (result[1] != null) {
                    throw new ExecutionException("Observable onError", (Throwable) result[1]);
                }
                if (cancelled) {
                    throw new CancellationException("Subscription unsubscribed");
                }
                return (T) result[0];
            }
        };
    }
}
