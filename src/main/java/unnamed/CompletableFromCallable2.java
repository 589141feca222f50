/*
 * Runs the Callable synchronously when an observer subscribes and throws away its return value. It
 * then reports onComplete or the thrown error, and says nothing if the observer disposed the
 * handle during the call.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class CompletableFromCallable2 extends Completable {
    public final Callable<?> callable;

    public CompletableFromCallable2(Callable<?> callable) {
        this.callable = callable;
    }

    @Override
    public void subscribeActual(CompletableObserver completableObserver) {
        Disposable3 disposable = Disposable3.empty();
        completableObserver.onSubscribe(disposable);
        try {
            this.callable.call();
        } catch (Throwable error) {
            // Fatal errors are rethrown here; any other error becomes onError.
            ErrorPlugins.throwIfFatal(error);
            if (disposable.isDisposed()) {
                return;
            }
            completableObserver.onError(error);
            return;
        }
        if (disposable.isDisposed()) {
            return;
        }
        completableObserver.onComplete();
    }
}
