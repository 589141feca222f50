/*
 * Turns a Callable into a one-value source, running it once for each subscriber. Each run
 * completes that subscriber's DeferredScalarSubscription, or sends any failure, including a null
 * result, to onError. call() runs the same callable directly and throws instead of signalling.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class CallableObservable<T> extends Flowable2<T> implements Callable<T> {

    public final Callable<? extends T> callable;

    public CallableObservable(Callable<? extends T> callable) {
        this.callable = callable;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        DeferredScalarSubscription<T> d = new DeferredScalarSubscription<T>(s);
        // The subscriber gets its subscription before the callable runs, so it holds one even when
        // the callable throws.
        s.onSubscribe(d);

        T value;

        try {
            value = java.util.Objects.requireNonNull(callable.call(), "The callable returned a null value");
        } catch (Throwable e) {
            ErrorPlugins.throwIfFatal(e);
            s.onError(e);
            return;
        }

        d.complete(value);
    }

    @Override
    public T call() throws Exception {
        return java.util.Objects.requireNonNull(callable.call(), "The callable returned a null value");
    }
}
