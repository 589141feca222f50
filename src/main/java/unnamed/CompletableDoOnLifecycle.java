/*
 * Wraps a completable source so that user actions run at each stage of one subscription:
 * subscribe, complete, error, dispose and termination. subscribeActual subscribes the source with
 * a DoOnLifecycleObserver, which runs the matching action and then passes each signal on to the
 * caller's observer. Every callback shares the observer's upstream field. When the subscribe
 * action fails, the DISPOSED marker set there makes later terminal signals from the source be
 * dropped.
 */
package unnamed;

public final class CompletableDoOnLifecycle extends Completable {
    public final CompletableSource source;
    public final ThrowingConsumer<? super Disposable3> onSubscribeAction;
    public final ThrowingConsumer<? super Throwable> onErrorAction;
    public final ThrowingRunnable onCompleteAction;
    public final ThrowingRunnable onAfterCompleteAction;
    public final ThrowingRunnable onDisposeAction;
    public final ThrowingRunnable onFinallyAction;

    public CompletableDoOnLifecycle(CompletableSource source, ThrowingConsumer<? super Disposable3> onSubscribe,
        ThrowingConsumer<? super Throwable> onError, ThrowingRunnable onComplete, ThrowingRunnable onAfterComplete,
        ThrowingRunnable onDispose, ThrowingRunnable onFinally) {
        this.source = source;
        this.onSubscribeAction = onSubscribe;
        this.onErrorAction = onError;
        this.onCompleteAction = onComplete;
        this.onAfterCompleteAction = onAfterComplete;
        this.onDisposeAction = onDispose;
        this.onFinallyAction = onFinally;
    }

    @Override
    public void subscribeActual(CompletableObserver observer) {
        source.subscribe(new DoOnLifecycleObserver(observer));
    }

    public final class DoOnLifecycleObserver implements CompletableObserver, Disposable3 {
        public final CompletableObserver downstream;

        public Disposable3 upstream;

        public DoOnLifecycleObserver(CompletableObserver observer) {
            this.downstream = observer;
        }
        
        /**
         * Runs only after downstream has already had its terminal signal, so a non-fatal failure
         * here goes to ErrorPlugins.onError instead.
         */
        public void runOnTerminate() {
            try {
                onFinallyAction.run();
            } catch (Throwable e) {
                ErrorPlugins.throwIfFatal(e);
                ErrorPlugins.onError(e);
            }
        }

        @Override
        public void dispose() {
            try {
                // A failure of the dispose action is caught, so upstream.dispose() below still
                // runs.
                onDisposeAction.run();
            } catch (Throwable e) {
                ErrorPlugins.throwIfFatal(e);
                ErrorPlugins.onError(e);
            }
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onComplete() {
            // Only a failed subscribe action sets DISPOSED, and downstream was already given that
            // error, so this completion is dropped.
            if (upstream == DisposableUtil.DISPOSED) {
                return;
            }
            // Both actions run, in this order, before downstream hears of completion; if either
            // throws, downstream gets that error instead.
            try {
                onCompleteAction.run();
                onAfterCompleteAction.run();
            } catch (Throwable e) {
                ErrorPlugins.throwIfFatal(e);
                downstream.onError(e);
                return;
            }

            downstream.onComplete();
            runOnTerminate();
        }

        @Override
        public void onError(Throwable e) {
            if (upstream == DisposableUtil.DISPOSED) {
                ErrorPlugins.onError(e);
                return;
            }

            try {
                onErrorAction.accept(e);
                onAfterCompleteAction.run();
            } catch (Throwable ex) {
                ErrorPlugins.throwIfFatal(ex);
                // Downstream then receives one CombinedException that holds both the source error
                // and the action's failure.
                e = new CombinedException(e, ex);
            }

            downstream.onError(e);
            runOnTerminate();
        }

        @Override
        public void onSubscribe(Disposable3 disposable) {
            try {
                onSubscribeAction.accept(disposable);
            } catch (Throwable e) {
                ErrorPlugins.throwIfFatal(e);

                // Upstream is disposed and marked DISPOSED before downstream is told, so
                // onComplete and onError can spot signals the source still sends.
                disposable.dispose();
                this.upstream = DisposableUtil.DISPOSED;
                ErrorHandler.error(e, downstream);
                return;
            }

            if (DisposableUtil.validate(this.upstream, disposable)) {
                this.upstream = disposable;

                downstream.onSubscribe(this);
            }
        }
    }
}
