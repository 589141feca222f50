/*
 * Runs a completable source and, when it completes, subscribes the same observer object to a
 * second observable source, whose items, error and completion then go downstream. One
 * AndThenObserver serves both phases. It keeps the current upstream disposable in its atomic
 * reference, and it clears `next` before the second subscription so that the second onComplete
 * ends the chain. An error from the first source goes straight downstream, and the second source
 * is then never subscribed.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Waits until the source completes and then subscribes
 * to the other source.
 *
 * @param <R> the result type
 */
public final class CompletableAndThenSingle<R> extends TypedSingleSource<R> {

    public final CompletableSource source;

    public final ObservableSource<? extends R> other;

    public CompletableAndThenSingle(CompletableSource source, ObservableSource<? extends R> other) {
        this.source = source;
        this.other = other;
    }

    @Override
    public void subscribeActual(Observer2<? super R> observer) {
        AndThenObserver<R> parent = new AndThenObserver<R>(observer, other);
        // The downstream gets the parent as its disposable before the first source is subscribed,
        // so disposing it reaches whichever upstream is current at that moment.
        observer.onSubscribe(parent);
        source.subscribe(parent);
    }

    public static final class AndThenObserver<R>
    extends AtomicReference<Disposable3>
    implements SimpleObserver<R>, CompletableObserver, Disposable3 {

        private static final long serialVersionUID = -8948264376121066672L;

        public final Observer2<? super R> downstream;

        /**
         * Holds a value only until the first source completes; it is nulled before resubscribing,
         * so the next onComplete is forwarded instead of starting another subscription.
         */
        public ObservableSource<? extends R> next;

        public AndThenObserver(Observer2<? super R> observer, ObservableSource<? extends R> other) {
            next = other;
            downstream = observer;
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
        public void onSubscribe(Disposable3 d) {
            // Called once per phase, so the reference moves to the second source's disposable
            // after the first source completes.
            DisposableUtil.replace(this, d);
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
            ObservableSource<? extends R> source = next;
            if (source == null) {
                downstream.onComplete();
            } else {
                next = null;
                source.subscribe(this);
            }
        }
    }
}
