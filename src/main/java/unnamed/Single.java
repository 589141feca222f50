package unnamed;

/**
 * Work that ends with exactly one value (onSuccess) or an error. Nothing runs until subscribe;
 * each subscribe runs the work anew.
 */
public abstract class Single<T> implements SingleValueSource<T> {

    @Override
    public final void subscribe(SingleObserver<? super T> observer) {
        java.util.Objects.requireNonNull(observer, "observer is null");
        try {
            subscribeActual(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            ErrorPlugins.throwIfFatal(e);
            NullPointerException npe = new NullPointerException("subscribeActual failed");
            npe.initCause(e);
            throw npe;
        }
    }

    /** Does the subscription's work for one observer. */
    public abstract void subscribeActual(SingleObserver<? super T> observer);
}
