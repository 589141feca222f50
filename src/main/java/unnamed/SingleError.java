/*
 * A single that fails each subscriber with a fresh error from a supplier. If the supplier returns
 * null, a NullPointerException is delivered instead. If it throws, that exception is delivered
 * instead, unless ErrorPlugins.throwIfFatal rethrows it.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class SingleError<T> extends Single<T> {

    public final Callable<? extends Throwable> errorSupplier;

    public SingleError(Callable<? extends Throwable> errorSupplier) {
        this.errorSupplier = errorSupplier;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> observer) {
        Throwable error;
        try {
            error = java.util.Objects.requireNonNull(errorSupplier.call(), "Callable returned null throwable. Null values are generally not allowed in 2.x operators and sources.");
        } catch (Throwable ex) {
            error = ex;
            ErrorPlugins.throwIfFatal(error);
        }
        ErrorHandler.error(error, observer);
    }
}
