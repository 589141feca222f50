/*
 * Runs the wrapped Callable once per subscription on the subscribing thread and discards its
 * return value. It signals completion, or the thrown error, to the observer only while the handle
 * given in onSubscribe is not disposed.
 */
package unnamed;

import java.util.concurrent.Callable;

/**
 * Completable that runs a Callable and emits its exception or simply completes.
 */
public final class CallableCompletable extends Completable {

    public final Callable<?> callable;

    public CallableCompletable(Callable<?> callable) {
        this.callable = callable;
    }

    @Override
    public void subscribeActual(CompletableObserver observer) {
        Disposable3 bs = Disposable3.empty();
        observer.onSubscribe(bs);
        try {
            callable.call();
        } catch (Throwable e) {
            ErrorPlugins.throwIfFatal(e);
            // An error that arrives after disposal goes to ErrorPlugins.onError instead of the
            // observer.
            if (!bs.isDisposed()) {
                observer.onError(e);
            } else {
                ErrorPlugins.onError(e);
            }
            return;
        }
        if (!bs.isDisposed()) {
            observer.onComplete();
        }
    }
}
