/*
 * Turns an asynchronous single-value source into blocking results. blockingGet subscribes, waits
 * on a one-count latch until the success or error callback fires, then returns the value or throws
 * the error through ErrorPlugins.wrapOrThrow. toFuture instead converts the source to a sequence
 * and hands that to FutureBlocking.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

public final class BlockingSource<T> {

    public final Single<? extends T> source;

    public BlockingSource(Single<? extends T> source) {
        this.source = source;
    }

    public static <T> BlockingSource<T> of(Single<? extends T> source) {
        return new BlockingSource<T>(source);
    }

    public Future<T> toFuture() {
        return FutureBlocking.toFuture(source.toSequence());
    }

    public T blockingGet() {
        final AtomicReference<T> valueRef = new AtomicReference<T>();
        final AtomicReference<Throwable> exceptionRef = new AtomicReference<Throwable>();

        final CountDownLatch latch = new CountDownLatch(1);

        Subscription3 d = source.subscribeWith(new Subscriber2<T>() {
            @Override
            public void onSuccess(T value) {
                valueRef.set(value);
                latch.countDown();
            }

            @Override
            public void onError(Throwable error) {
                exceptionRef.set(error);
                latch.countDown();
            }

        });

        // Blocks until either callback counts the latch down; the subscription handle is passed
        // along with the latch.
        BlockingHelper.awaitLatch(latch, d);

        Throwable e = exceptionRef.get();

        // The error is checked first, so a stored error always wins over the value reference.
        if (e != null) {
            throw ErrorPlugins.wrapOrThrow(e);
        }
        return valueRef.get();
    }
}
