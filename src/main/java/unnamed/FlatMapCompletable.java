/*
 * Turns each item of a Flowable2 into a CompletableSource, runs those inner sources, and signals
 * one completion or error to a CompletableObserver. subscribeActual connects the source to a
 * FlatMapCompletableMainObserver. That observer keeps an atomic counter: one unit for the upstream
 * and one for each inner source that has not finished. Inner observers report back through
 * innerComplete and innerError, which use the same counting path as the upstream's own signals.
 * When maxConcurrency is bounded, the observer asks upstream for one more item each time a unit
 * finishes without the count reaching zero.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Completable that maps each upstream item to a CompletableSource and completes only after the upstream and
 * every inner source have finished.
 */
public final class FlatMapCompletable<T> extends Completable implements
        ObservableProvider<T> {
    public final Flowable2<T> source;
    public final Function<? super T, ? extends CompletableSource> mapper;
    public final boolean delayErrors;
    /**
     * Integer.MAX_VALUE means no limit: upstream gets an unbounded request and no top-up requests
     * follow.
     */
    public final int maxConcurrency;

    public FlatMapCompletable(Flowable2<T> source, Function<? super T, ? extends CompletableSource> mapper, boolean delayErrors, int maxConcurrency) {
        this.source = source;
        this.mapper = mapper;
        this.delayErrors = delayErrors;
        this.maxConcurrency = maxConcurrency;
    }

    @Override
    public void subscribeActual(CompletableObserver observer) {
        this.source.subscribe(new FlatMapCompletableMainObserver<>(observer, this.mapper, this.delayErrors, this.maxConcurrency));
    }

    @Override
    public Flowable2<T> getObservable() {
        // Returns a FlowableFlatMapCompletable built with the same four settings, so this operator
        // can be viewed as a Flowable2.
        return new FlowableFlatMapCompletable<>(this.source, this.mapper, this.delayErrors, this.maxConcurrency);
    }

    /**
     * The inherited AtomicInteger is the count of units still running. The whole result is
     * delivered once that count drops to zero.
     */
    public static final class FlatMapCompletableMainObserver<T> extends AtomicInteger implements FlowableSubscriber<T>, Disposable3 {
        private static final long serialVersionUID = 8443155186132538303L;
        public Subscription2 upstream;
        public volatile boolean cancelled;
        public final CompletableObserver downstream;
        public final Function<? super T, ? extends CompletableSource> mapper;
        public final boolean delayErrors;
        /**
         * Gathers the errors. tryTerminateConsumer sends the downstream whatever has been
         * collected, or plain completion if nothing has.
         */
        public final AtomicThrowable errors;
        /**
         * Holds the inner observers that are still live, so that dispose and the fail-fast path
         * can cancel all of them together.
         */
        public final CompositeDisposable set;
        public final int maxConcurrency;

        public FlatMapCompletableMainObserver(CompletableObserver observer, Function<? super T, ? extends CompletableSource> mapper, boolean delayErrors, int maxConcurrency) {
            this.downstream = observer;
            this.mapper = mapper;
            this.delayErrors = delayErrors;
            this.errors = new AtomicThrowable();
            this.set = new CompositeDisposable();
            this.maxConcurrency = maxConcurrency;
            // Starts at 1 for the upstream itself. It stays above zero until the upstream's
            // onComplete takes that unit away, even if every inner source finished earlier.
            lazySet(1);
        }

        /**
         * Removes the finished inner observer and then counts it down with the same logic as an
         * upstream completion.
         */
        public void innerComplete(FlatMapCompletableInnerObserver flatMapCompletableInnerObserver) {
            this.set.remove(flatMapCompletableInnerObserver);
            onComplete();
        }

        /**
         * Removes the failed inner observer and sends the error down the same path as an upstream
         * error, so delayErrors applies to both.
         */
        public void innerError(FlatMapCompletableInnerObserver flatMapCompletableInnerObserver, Throwable th) {
            this.set.remove(flatMapCompletableInnerObserver);
            onError(th);
        }

        /**
         * Each instance stores the Disposable3 of one inner subscription. DisposableUtil.dispose
         * on it lets the composite set cancel that source.
         */
        public final class FlatMapCompletableInnerObserver extends AtomicReference<Disposable3> implements CompletableObserver, Disposable3 {
            private static final long serialVersionUID = 8606673141535671828L;

            @Override
            public void dispose() {
                DisposableUtil.dispose(this);
            }

            @Override
            public boolean isDisposed() {
                return DisposableUtil.isDisposed(get());
            }

            @Override
            public void onComplete() {
                FlatMapCompletableMainObserver.this.innerComplete(this);
            }

            @Override
            public void onError(Throwable th) {
                FlatMapCompletableMainObserver.this.innerError(this, th);
            }

            @Override
            public void onSubscribe(Disposable3 disposable2) {
                // setOnce keeps only the first Disposable3 handed to this inner observer.
                DisposableUtil.setOnce(this, disposable2);
            }
        }

        /**
         * Stops taking new inner sources, cancels the upstream, disposes all live inner sources
         * and terminates the error container, so later errors are not delivered to the downstream.
         */
        @Override
        public void dispose() {
            this.cancelled = true;
            this.upstream.cancel();
            this.set.dispose();
            this.errors.terminate();
        }

        @Override
        public void onSubscribe(Subscription2 subscription) {
            if (SubscriptionHelper2.validate(this.upstream, subscription)) {
                this.upstream = subscription;
                this.downstream.onSubscribe(this);
                // Asks for exactly maxConcurrency items at first. For example, with 2 at most two
                // inner sources run before one finishes and a top-up request follows.
                int i = this.maxConcurrency;
                if (i == Integer.MAX_VALUE) {
                    subscription.request(Long.MAX_VALUE);
                } else {
                    subscription.request(i);
                }
            }
        }

        @Override
        public boolean isDisposed() {
            return this.set.isDisposed();
        }

        @Override
        public void onComplete() {
            // Count reaching zero means the upstream and every inner source are done. Otherwise
            // one unit has finished, so in bounded mode one more item is requested to keep the
            // concurrency level.
            if (decrementAndGet() == 0) {
                this.errors.tryTerminateConsumer(this.downstream);
            } else if (this.maxConcurrency != Integer.MAX_VALUE) {
                this.upstream.request(1);
            }
        }

        @Override
        public void onError(Throwable th) {
            // addThrowable fails once the container is terminated. In that case the error is not
            // signalled downstream.
            if (this.errors.addThrowable(th)) {
                if (this.delayErrors) {
                    // With delayErrors the error only takes away one unit, like a completion. The
                    // collected errors are delivered once everything has finished.
                    if (decrementAndGet() == 0) {
                        this.errors.tryTerminateConsumer(this.downstream);
                    } else if (this.maxConcurrency != Integer.MAX_VALUE) {
                        this.upstream.request(1);
                    }
                } else {
                    // Fail-fast path: the flag blocks new inner subscriptions, the upstream and
                    // all inner sources are stopped, and the first error goes downstream.
                    this.cancelled = true;
                    this.upstream.cancel();
                    this.set.dispose();
                    this.errors.tryTerminateConsumer(this.downstream);
                }
            }
        }

        @Override
        public void onNext(T t) {
            CompletableSource source;
            try {
                source = this.mapper.apply(t);
                Objects.requireNonNull(source, "The mapper returned a null CompletableSource");
            } catch (Throwable th) {
                // Fatal errors are rethrown. Any other mapper failure, including a null result,
                // cancels the upstream and is handled as an error.
                ErrorPlugins.throwIfFatal(th);
                this.upstream.cancel();
                onError(th);
                return;
            }
            // The unit is counted before subscribing, so an inner source that completes at once
            // cannot bring the count to zero too early.
            getAndIncrement();
            FlatMapCompletableInnerObserver flatMapCompletableInnerObserver = new FlatMapCompletableInnerObserver();
            // The add fails if the set has already been disposed, and then the source is never
            // subscribed.
            if (!this.cancelled && this.set.add(flatMapCompletableInnerObserver)) {
                source.subscribe(flatMapCompletableInnerObserver);
            }
        }
    }
}
