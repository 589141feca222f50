package unnamed;

/**
 * flatMapCompletable in {@link Flowable2} form: maps each upstream item to a completable source
 * and runs them; it emits no items and completes (or fails) as the completable form does.
 */
public final class FlowableFlatMapCompletable<T> extends Flowable2<T> {
    final Flowable2<T> source;
    final Function<? super T, ? extends CompletableSource> mapper;
    final boolean delayErrors;
    final int maxConcurrency;

    public FlowableFlatMapCompletable(Flowable2<T> source, Function<? super T, ? extends CompletableSource> mapper, boolean delayErrors, int maxConcurrency) {
        this.source = source;
        this.mapper = mapper;
        this.delayErrors = delayErrors;
        this.maxConcurrency = maxConcurrency;
    }

    @Override
    public void subscribeActual(final Subscriber<? super T> s) {
        source.subscribe(new FlatMapCompletable.FlatMapCompletableMainObserver<T>(new CompletableObserver() {
            @Override
            public void onSubscribe(final Disposable3 d) {
                s.onSubscribe(new Subscription2() {
                    @Override
                    public void request(long n) {
                        // no items will come; the request is only checked
                        SubscriptionHelper2.validate(n);
                    }

                    @Override
                    public void cancel() {
                        d.dispose();
                    }
                });
            }

            @Override
            public void onComplete() {
                s.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                s.onError(e);
            }
        }, mapper, delayErrors, maxConcurrency));
    }
}
