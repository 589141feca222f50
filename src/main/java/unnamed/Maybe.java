package unnamed;

/**
 * Work that ends with at most one value: onSuccess with it, onComplete without one, or onError.
 * Nothing runs until subscribe; each subscribe runs the work anew.
 */
public abstract class Maybe<T> implements MaybeSource<T> {
    @Override
    public final void subscribe(MaybeObserver<? super T> observer) {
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
    public abstract void subscribeActual(MaybeObserver<? super T> observer);
}
