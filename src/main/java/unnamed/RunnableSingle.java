/*
 * Adapts a Runnable to both Maybe and Supplier: subscribing runs it and completes, or reports what
 * it threw, while get runs it directly and returns null.
 */
package unnamed;

/**
 * subscribeActual runs the runnable, then reports onComplete, or onError if it throws.
 */
public final class RunnableSingle<T> extends Maybe<T> implements Supplier<T> {

    public final Runnable runnable;

    public RunnableSingle(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> observer) {
        Disposable3 sd = Disposable3.empty();
        observer.onSubscribe(sd);
        // An observer that disposes inside onSubscribe stops the runnable from running at all.
        if (sd.isDisposed()) {
            return;
        }

        try {
            runnable.run();
        } catch (Throwable ex) {
            ErrorPlugins.throwIfFatal(ex);
            if (!sd.isDisposed()) {
                observer.onError(ex);
            } else {
                // An error raised after disposal goes to ErrorHook instead of the observer, which
                // no longer accepts events.
                ErrorHook.onError(ex);
            }
            return;
        }

        if (!sd.isDisposed()) {
            observer.onComplete();
        }
    }

    @Override
    public T get() {
        runnable.run();
        return null;
    }

}
