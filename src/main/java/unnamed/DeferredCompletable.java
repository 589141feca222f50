/*
 * Calls the supplier afresh for every subscription and subscribes the observer directly to the
 * CompletableSource it returns, so each observer may get a different source.
 */
package unnamed;

import java.util.Objects;

/**
 * Defers the subscription to a Completable instance returned by a Supplier for each
 * individual CompletableObserver.
 */
public final class DeferredCompletable extends Completable {

    public final Supplier<? extends CompletableSource> supplier;

    public DeferredCompletable(Supplier<? extends CompletableSource> completableSupplier) {
        this.supplier = completableSupplier;
    }

    @Override
    public void subscribeActual(CompletableObserver observer) {
        CompletableSource c;

        try {
            // If the supplier returns null or throws, the error passes through
            // ErrorPlugins.throwIfFatal and ErrorHandler.error to the observer, and no source is
            // subscribed.
            c = Objects.requireNonNull(supplier.get(), "The completableSupplier returned a null CompletableSource");
        } catch (Throwable t) {
            ErrorPlugins.throwIfFatal(t);
            ErrorHandler.error(t, observer);
            return;
        }

        c.subscribe(observer);
    }
}
