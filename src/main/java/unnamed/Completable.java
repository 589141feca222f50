package unnamed;

/**
 * A piece of work that ends with onComplete or onError and carries no items. Nothing runs until
 * subscribe; each subscribe runs the work anew.
 */
public abstract class Completable implements CompletableSource {
    /** What a callback-style completable runs for each observer. */
    public interface OnSubscribe {
        void call(CompletableObserver2 observer);
    }


    @Override
    public final void subscribe(CompletableObserver observer) {
        java.util.Objects.requireNonNull(observer, "observer is null");
        try {
            subscribeActual(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            ErrorPlugins.throwIfFatal(e);
            ErrorPlugins.onError(e);
            NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            npe.initCause(e);
            throw npe;
        }
    }

    /** Does the subscription's work for one observer. */
    public abstract void subscribeActual(CompletableObserver observer);
}
