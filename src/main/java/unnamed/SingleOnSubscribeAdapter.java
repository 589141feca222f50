/*
 * Bridges a callback that drives a SingleEmitter into the Single.OnSubscribe contract. Each call
 * creates a SingleEmitterImpl, registers it with the subscriber and hands it to the callback. A
 * non-fatal exception thrown by the callback becomes an error signal. The emitter's AtomicBoolean
 * lets only the first of onSuccess, onError or unsubscribe act, and that first call releases the
 * resources added through add or setDisposable.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Adapts a callback that receives a {@link SingleEmitter} into an OnSubscribe.
 *
 * @param <T> the value type
 */
public final class SingleOnSubscribeAdapter<T> implements Single.OnSubscribe<T> {
    /** Holds the callback-style interface. */
    public final ValueAction<SingleEmitter<T>> emitter;

    public SingleOnSubscribeAdapter(ValueAction<SingleEmitter<T>> requestCallback) {
        emitter = requestCallback;
    }

    @Override
    public void call(Subscriber2<? super T> t) {
        SingleEmitterImpl<T> parent = new SingleEmitterImpl<T>(t);
        // Registering first lets an unsubscribe that happens while the callback runs reach the
        // emitter.
        t.add(parent);
        try {
            emitter.call(parent);
        } catch (Throwable ex) {
            ErrorPlugins.throwIfFatal(ex);
            parent.onError(ex);
        }
    }

    /**
     * Delivers at most one terminal signal to the child subscriber.
     */
    public static final class SingleEmitterImpl<T> extends AtomicBoolean
    implements SingleEmitter<T>, Subscription3 {
        private static final long serialVersionUID = 8082834163465882809L;
        public final Subscriber2<? super T> child;
        public final CompositeSubscription subscriptions;
        public SingleEmitterImpl(Subscriber2<? super T> child) {
            this.child = child;
            this.subscriptions = new CompositeSubscription();
        }

        @Override
        public void add(Subscription3 s) {
            subscriptions.add(s);
        }

        @Override
        public void setDisposable(CancelAction d) {
            add(new DisposableSubscription(d));
        }

        @Override
        public boolean isUnsubscribed() {
            // The same flag marks termination, so this also reports true after success or error.
            return get();
        }

        @Override
        public void onSuccess(T value) {
            // The flag flips only once; finally releases the added resources even if the child
            // throws.
            if (compareAndSet(false, true)) {
                try {
                    child.onSuccess(value);
                } finally {
                    subscriptions.unsubscribe();
                }
            }
        }
        @Override
        public void onError(Throwable ex) {
            if (ex == null) {
                // A null error is replaced so the child always receives a non-null Throwable.
                ex = new NullPointerException();
            }
            if (compareAndSet(false, true)) {
                try {
                    child.onError(ex);
                } finally {
                    subscriptions.unsubscribe();
                }
            } else {
                ErrorPlugins.onError(ex);
            }
        }

        @Override
        public void unsubscribe() {
            if (compareAndSet(false, true)) {
                subscriptions.unsubscribe();
            }
        }
    }

}
