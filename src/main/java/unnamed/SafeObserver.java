package unnamed;

/** Observer wrappers that keep a misbehaving source from breaking the observer's contract. */
public final class SafeObserver {
    private SafeObserver() {
    }

    /**
     * Drops signals that break the order (anything after a terminal event, a second
     * onSubscribe) and turns a throw from the observer's onNext into the stream's error.
     */
    public static final class SafeObserverWrapper<T> implements SimpleObserver<T>, Disposable3 {
        final SimpleObserver<? super T> downstream;
        Disposable3 upstream;
        boolean done;

        public SafeObserverWrapper(SimpleObserver<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable3 d) {
            if (DisposableUtil.validate(upstream, d)) {
                upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            try {
                downstream.onNext(t);
            } catch (Throwable e) {
                upstream.dispose();
                onError(e);
            }
        }

        @Override
        public void onError(Throwable e) {
            if (done) {
                ErrorPlugins.onError(e);
                return;
            }
            done = true;
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            if (!done) {
                done = true;
                downstream.onComplete();
            }
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
