package unnamed;

/**
 * Work that ends with exactly one value (onSuccess) or an error. Nothing runs until subscribe;
 * each subscribe runs the work anew.
 */
public abstract class Single<T> implements SingleValueSource<T> {
    /** What a callback-style single runs for each subscriber. */
    public interface OnSubscribe<T> {
        void call(Subscriber2<? super T> subscriber);
    }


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

    /** Subscribes the observer and returns it (to keep it as the subscription). */
    public final <E extends SingleObserver<? super T>> E subscribeWith(E observer) {
        subscribe(observer);
        return observer;
    }

    /** This single as a callback-style stream: its value is the one item, followed by completion. */
    public final ReactiveStream<T> toSequence() {
        return ReactiveStream.create(child -> subscribe(new SingleObserver<T>() {
            @Override
            public void onSubscribe(Disposable3 d) {
                child.add(Subscription3.of(d));
            }

            @Override
            public void onSuccess(T value) {
                child.onNext(value);
                child.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                child.onError(e);
            }
        }));
    }
}
