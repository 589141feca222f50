/*
 * Observer that passes each item to a predicate and keeps the subscription only while the
 * predicate returns true. A false result or a throwing predicate disposes the upstream held in
 * this AtomicReference and ends with the complete action or the error consumer. The done flag lets
 * only the first terminal signal run its action; any later error goes to ErrorPlugins.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ForEachWhileObserver<T> extends AtomicReference<Disposable3> implements SimpleObserver<T>, Disposable3 {

    private static final long serialVersionUID = -4403180040475402120L;
    public final Predicate2<? super T> predicate;
    public final ThrowingConsumer<? super Throwable> errorConsumer;
    public final ThrowingRunnable completeAction;
    public boolean done;

    public ForEachWhileObserver(Predicate2<? super T> predicate, ThrowingConsumer<? super Throwable> errorConsumer, ThrowingRunnable completeAction) {
        this.predicate = predicate;
        this.errorConsumer = errorConsumer;
        this.completeAction = completeAction;
    }

    @Override
    public void dispose() {
        DisposableUtil.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return DisposableUtil.isDisposed(get());
    }


    @Override
    public void onComplete() {
        if (this.done) {
            return;
        }

        this.done = true;
        // Errors from the complete action cannot reach any observer, so non-fatal ones go to
        // ErrorPlugins.
        try {
            this.completeAction.run();
        } catch (Throwable e) {
            ErrorPlugins.throwIfFatal(e);
            ErrorPlugins.onError(e);
        }
    }


    @Override
    public void onError(Throwable e) {
        if (this.done) {
            ErrorPlugins.onError(e);
            return;
        }
        this.done = true;
        try {
            this.errorConsumer.accept(e);
        } catch (Throwable e2) {
            ErrorPlugins.throwIfFatal(e2);
            // Both the original error and the consumer's failure are reported together.
            ErrorPlugins.onError(new CombinedException(e, e2));
        }
    }


    @Override
    public void onNext(T t) {
        if (done) {
            return;
        }
        boolean b = false;
        try {
            b = this.predicate.test(t);
        } catch (Throwable e) {
            ErrorPlugins.throwIfFatal(e);
            // Disposes before signalling, so upstream stops sending items while the error is
            // handled.
            dispose();
            onError(e);
            return;
        }

        if (!b) {
            dispose();
            onComplete();
        }
    }

    @Override
    public void onSubscribe(Disposable3 d) {
        DisposableUtil.setOnce(this, d);
    }
}
