package unnamed;

import java.util.concurrent.Callable;

/**
 * Completable that runs a Callable and emits its exception or simply completes.
 */
public final class CallableCompletable extends AbstractObservable {

    public final Callable<?> callable;

    public CallableCompletable(Callable<?> callable) {
        this.callable = callable;
    }

    @Override
    public void subscribeActual(CompletionObserver observer) {
        Disposable2 bs = Disposable2.empty();
        // The observer gets the handle before the call, so it can dispose while the callable is
        // still running.
        observer.onSubscribe(bs);
        try {
            // The return value is ignored; only whether the call throws matters.
            callable.call();
        } catch (Throwable e) {
            FatalErrors.throwIfFatal(e);
            if (!bs.isDisposed()) {
                observer.onError(e);
            } else {
                // After disposal the observer hears nothing, and the error goes to ErrorHooks
                // instead.
                ErrorHooks.onError(e);
            }
            return;
        }
        if (!bs.isDisposed()) {
            observer.onComplete();
        }
    }
}
