/*
 * Merges completables by subscribing to each one on the calling thread as the iterator yields it.
 * Every InnerObserver shares one CompositeDisposable, one error holder and one counter. The
 * counter starts at 1 for the loop itself and each subscribed source adds one; whoever brings it
 * to zero terminates the observer through the error holder.
 */
package unnamed;

import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Subscribes to every source in the iterable and finishes once all have finished. Errors gather in
 * an AtomicThrowable that decides the final signal.
 */
public final class IterableCompletableMerge extends Completable {
    public final Iterable<? extends CompletableSource> sources;

    public IterableCompletableMerge(Iterable<? extends CompletableSource> iterable) {
        this.sources = iterable;
    }

    @Override
    public void subscribeActual(final CompletableObserver observer) {
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        observer.onSubscribe(compositeDisposable);
        Iterator it;
        try {
            // A failing or null iterator ends with onError directly, before the counter or the
            // error holder exist.
            it = (Iterator) Objects.requireNonNull(this.sources.iterator(), "The source iterator returned is null");
        } catch (Throwable error) {
            ErrorPlugins.throwIfFatal(error);
            observer.onError(error);
            return;
        }
        // Example: two sources that complete during subscribe move the count 1→2→1→2→1, so only
        // the decrement after the loop reaches 0 and the observer is terminated exactly once.
        final AtomicInteger atomicInteger = new AtomicInteger(1);
        final AtomicThrowable atomicThrowable = new AtomicThrowable();
        compositeDisposable.add(new MergeDelayError.TerminateDisposable(atomicThrowable));
        while (true) {
            // A disposed merge returns at once, subscribes no further sources and never reaches
            // the final decrement.
            if (compositeDisposable.isDisposed()) {
                return;
            }
            try {
                if (!it.hasNext()) {
                    break;
                }
            } catch (Throwable error) {
                ErrorPlugins.throwIfFatal(error);
                atomicThrowable.addThrowable(error);
                break;
            }
            if (compositeDisposable.isDisposed()) {
                return;
            }
            CompletableSource completableSource;
            try {
                completableSource = (CompletableSource) Objects.requireNonNull(it.next(), "The iterator returned a null CompletableSource");
            } catch (Throwable error) {
                ErrorPlugins.throwIfFatal(error);
                atomicThrowable.addThrowable(error);
                break;
            }
            if (compositeDisposable.isDisposed()) {
                return;
            }
            atomicInteger.getAndIncrement();
            completableSource.subscribe(new MergeDelayError.InnerObserver(observer, compositeDisposable, atomicThrowable, atomicInteger));
        }
        if (atomicInteger.decrementAndGet() == 0) {
            atomicThrowable.tryTerminateConsumer(observer);
        }
    }
}
