/*
 * Wraps a Callable as a single-value source: each subscription first gives the observer a
 * DeferredScalarDisposable, then calls the Callable once and completes with its result. A null
 * result becomes a NullPointerException. get() runs the same call synchronously and throws instead
 * of signalling the observer.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class ObservableFromCallable<T> extends TypedSingleSource<T> implements Supplier<T> {

    public final Callable<? extends T> callable;

    public ObservableFromCallable(Callable<? extends T> callable) {
        this.callable = callable;
    }

    @Override
    public T get() throws Throwable {
        return java.util.Objects.requireNonNull( callable.call(), "The Callable returned a null value.");
    }

    @Override
    public void subscribeActual(Observer2<? super T> observer) {
        DeferredScalarDisposable<T> d = new DeferredScalarDisposable<>(observer);
        observer.onSubscribe(d);
        // An observer that disposes inside onSubscribe keeps the Callable from running at all.
        if (d.isDisposed()) {
            return;
        }

        T value;
        try {
            value = java.util.Objects.requireNonNull(callable.call(), "Callable returned a null value.");
        } catch (Throwable e) {
            ErrorPlugins.throwIfFatal(e);
            // An error raised after disposal goes to ErrorHook.onError instead of the observer.
            if (!d.isDisposed()) {
                observer.onError(e);
            } else {
                ErrorHook.onError(e);
            }
            return;
        }

        d.complete(value);
    }

}
