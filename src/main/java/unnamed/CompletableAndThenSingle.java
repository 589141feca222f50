package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Waits until the source completes and then subscribes
 * to the other source.
 *
 * @param <R> the result type
 */
public final class CompletableAndThenSingle<R> extends qs4<R> {

    public final cq0 source;

    public final DataSource2<? extends R> other;

    public CompletableAndThenSingle(cq0 source, DataSource2<? extends R> other) {
        this.source = source;
        this.other = other;
    }

    @Override
    public void l6(Observer2<? super R> observer) {
        AndThenObserver<R> parent = new AndThenObserver<R>(observer, other);
        // The downstream gets the parent before the source is subscribed, so it can dispose from
        // the start.
        observer.onSubscribe(parent);
        source.d(parent);
    }

    /**
     * The same object observes both the completable and the other source, and it is also the
     * Disposable handed downstream.
     */
    public static final class AndThenObserver<R>
    extends AtomicReference<Disposable2>
    implements Observer2<R>, gp0, Disposable2 {

        private static final long serialVersionUID = -8948264376121066672L;

        public final Observer2<? super R> downstream;

        public DataSource2<? extends R> next;

        public AndThenObserver(Observer2<? super R> observer, DataSource2<? extends R> other) {
            next = other;
            downstream = observer;
        }

        @Override
        public void dispose() {
            ri1.c(this);
        }

        @Override
        public boolean isDisposed() {
            return ri1.d(get());
        }

        @Override
        public void onSubscribe(Disposable2 d) {
            ri1.e(this, d);
        }

        @Override
        public void onNext(R value) {
            downstream.onNext(value);
        }

        @Override
        public void onError(Throwable throwable) {
            downstream.onError(throwable);
        }

        @Override
        public void onComplete() {
            // next is cleared before subscribing, so completion of the other source reaches the
            // downstream instead of subscribing again.
            DataSource2<? extends R> source = next;
            if (source == null) {
                downstream.onComplete();
            } else {
                next = null;
                source.a(this);
            }
        }
    }
}
