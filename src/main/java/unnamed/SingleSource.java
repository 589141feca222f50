package unnamed;

/**
 * A stream whose observers take the {@link Observer2} and {@link Disposable2} names. Any other
 * observer is wrapped on subscribe, so an instance is an ordinary {@link Observable} too.
 */
public abstract class SingleSource<T> extends Observable<T> {

    /** The create callback: pushes values into the emitter and may throw to end with an error. */
    public interface OnSubscribe<T> {
        void subscribe(Emitter2<T> emitter) throws Throwable;
    }

    /**
     * Runs the callback once for each subscriber. The result is raw, as callers pass emitters
     * and observers of their own item type.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static SingleSource create(OnSubscribe source) {
        return new ObservableFromSource(new CreateSource<>(source::subscribe));
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void subscribeActual(SimpleObserver<? super T> observer) {
        if (observer instanceof Observer2) {
            subscribeActual((Observer2<? super T>) observer);
        } else {
            subscribeActual(new Adapter<T>(observer));
        }
    }

    public abstract void subscribeActual(Observer2<? super T> observer);

    /** Hands an Observer2's signals to an observer of another name. */
    static final class Adapter<T> implements Observer2<T> {
        final SimpleObserver<? super T> actual;

        Adapter(SimpleObserver<? super T> actual) {
            this.actual = actual;
        }

        @Override
        public void onSubscribe(Disposable2 d) {
            actual.onSubscribe(d instanceof Disposable3 ? (Disposable3) d : new Disposable3() {
                @Override
                public void dispose() {
                    d.dispose();
                }

                @Override
                public boolean isDisposed() {
                    return d.isDisposed();
                }
            });
        }

        @Override
        public void onNext(T t) {
            actual.onNext(t);
        }

        @Override
        public void onError(Throwable e) {
            actual.onError(e);
        }

        @Override
        public void onComplete() {
            actual.onComplete();
        }
    }
}
