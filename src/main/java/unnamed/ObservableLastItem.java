/*
 * Reduces a source to its final item: every value is stored, and only the value held at completion
 * is sent downstream, followed by onComplete. A source that completes without any items produces
 * only onComplete. LastItemObserver sits between the source and the downstream and gives itself to
 * the downstream as the Disposable3. An error discards the held item and passes the error on.
 */
package unnamed;

public final class ObservableLastItem<T> extends AbstractPublisherSource<T, T> {
        public ObservableLastItem(ObservableSource<T> observableSource) {
            super(observableSource);
        }

        @Override
        public void subscribeActual(SimpleObserver<? super T> observer) {
            source.subscribe(new LastItemObserver<>(observer));
        }

        public static final class LastItemObserver<T> implements SimpleObserver<T>, Disposable3 {

            public final SimpleObserver<? super T> downstream;
            public Disposable3 upstream;
            public T latest;

            public LastItemObserver(SimpleObserver<? super T> downstream) {
                this.downstream = downstream;
            }

            /**
             * The held item is cleared before it is emitted, so a repeated call delivers only
             * onComplete again.
             */
            public void emitLast() {
                T l = latest;
                // A null value means no item was received, so only completion is sent downstream.
                if (l != null) {
                    latest = null;
                    downstream.onNext(l);
                }
                downstream.onComplete();
            }

            @Override
            public void dispose() {
                // Drops the held item so nothing is emitted after disposal, then cancels the
                // upstream.
                latest = null;
                upstream.dispose();
            }

            @Override
            public boolean isDisposed() {
                return upstream.isDisposed();
            }

            @Override
            public void onComplete() {
                emitLast();
            }

            // -------------------------------------------------------------------------------------
            // Called by the upstream
            // -------------------------------------------------------------------------------------

            @Override
            public void onError(Throwable e) {
                latest = null;
                downstream.onError(e);
            }

            @Override
            public void onNext(T t) {
                // Each item overwrites the previous one; nothing is sent downstream until
                // completion.
                latest = t;
            }

            @Override
            public void onSubscribe(Disposable3 d) {
                // The upstream is stored only when DisposableUtil.validate accepts it. This
                // observer, not the upstream, is then given downstream, so disposing from
                // downstream also clears the held item.
                if (DisposableUtil.validate(upstream, d)) {
                    upstream = d;
                    downstream.onSubscribe(this);
                }
            }
        }
    }
