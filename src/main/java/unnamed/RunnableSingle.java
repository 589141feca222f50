package unnamed;

/**
 * U1 runs the runnable, then reports onComplete, or onError if it throws.
 */
public final class RunnableSingle<T> extends a64<T> implements Supplier<T> {

    public final Runnable runnable;

    public RunnableSingle(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void U1(Observer4<? super T> observer) {
        Disposable sd = Disposable.empty();
        observer.onSubscribe(sd);
        // Skip the run if the observer disposed during onSubscribe.
        if (sd.isDisposed()) {
            return;
        }

        try {
            runnable.run();
        } catch (Throwable ex) {
            uu1.b(ex);
            if (!sd.isDisposed()) {
                observer.onError(ex);
            } else {
                cc6.Y(ex);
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
