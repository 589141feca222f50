/*
 * Runs a stream of completable sources one after another. It subscribes to the publisher and
 * buffers each emitted source in a queue, then subscribes to the next one only after the current
 * one completes. The subscriber's own AtomicInteger value is a work-in-progress counter that lets
 * only one thread run the drain loop at a time, while the active flag marks an inner source that
 * is still running. One reused InnerObserver reports back through innerComplete, which clears
 * active and drains again, or through innerError, which ends the chain. The first terminal signal
 * wins through errorOrDisposed, and any later error goes to ErrorPlugins.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class ConcatCompletable extends Completable {
    public final Publisher<? extends CompletableSource> source;
    /**
     * Number of sources requested ahead; Integer.MAX_VALUE means an unbounded request.
     */
    public final int prefetch;

    public ConcatCompletable(
            Publisher<? extends CompletableSource> source, int prefetch) {
        this.source = source;
        this.prefetch = prefetch;
    }

    @Override
    public void subscribeActual(CompletableObserver s) {
        source.subscribe(new ConcatCompletableSubscriber(s, prefetch));
    }

    /**
     * The inherited AtomicInteger is the drain counter, so drain needs no extra field.
     */
    public static final class ConcatCompletableSubscriber
            extends AtomicInteger
            implements FlowableSubscriber<CompletableSource>, Disposable3 {


        private static final long serialVersionUID = 9032184911934499404L;
        public final CompletableObserver downstream;
        public final InnerObserver inner;
        public final AtomicBoolean errorOrDisposed;
        public final int prefetch;
        public final int limit;

        public Subscription2 upstream;

        /**
         * Sources started since the last replenishing request; it is only touched from the
         * serialized drain loop.
         */
        public int consumed;

        public SimpleQueue<CompletableSource> queue;

        /**
         * Set once upstream has finished; drain copies it to a local before polling so a
         * completion that races the poll is not taken for an empty finish.
         */
        public volatile boolean done;
        public volatile boolean active;

        /**
         * 0 means no fusion, 1 synchronous fusion, 2 asynchronous fusion, as returned by
         * requestFusion.
         */
        public int sourceMode;

        public ConcatCompletableSubscriber(CompletableObserver downstream, int prefetch) {
            this.downstream = downstream;
            this.prefetch = prefetch;
            this.inner = new InnerObserver(this);
            this.errorOrDisposed = new AtomicBoolean();
            // Replenish threshold at three quarters of prefetch: with prefetch 32, 32 - (32 >> 2)
            // = 24, so each 24 started sources trigger a request for 24 more.
            this.limit = prefetch - (prefetch >> 2);
        }

        @Override
        public void dispose() {
            // Cancels upstream and disposes the running inner source; drain notices the disposal
            // through isDisposed and stops.
            upstream.cancel();
            DisposableUtil.dispose(inner);
        }

        @Override
        public boolean isDisposed() {
            return DisposableUtil.isDisposed(inner.get());
        }

        @Override
        public void onSubscribe(Subscription2 s) {
            if (SubscriptionHelper2.validate(this.upstream, s)) {
                this.upstream = s;

                long r = prefetch == Integer.MAX_VALUE ? Long.MAX_VALUE : prefetch;

                if (s instanceof FuseableSubscription) {
                    @SuppressWarnings("unchecked") FuseableSubscription<CompletableSource> qs = (FuseableSubscription<CompletableSource>) s;

                    // fusion modes: 1 = synchronous, 2 = asynchronous
                    int m = qs.requestFusion(3);
                    // Synchronous fusion: the subscription is itself the queue and holds every
                    // item, so done is set and drain runs at once with no request.
                    if (m == 1) {
                        sourceMode = m;
                        queue = qs;
                        done = true;

                        downstream.onSubscribe(this);

                        drain();
                        return;
                    }
                    // Asynchronous fusion: items land in the fused queue, and onNext only signals
                    // drain.
                    if (m == 2) {
                        sourceMode = m;
                        queue = qs;

                        downstream.onSubscribe(this);

                        s.request(r);

                        return;
                    }
                }

                // An unbounded prefetch gets a queue sized by the default buffer size instead of
                // by prefetch.
                if (prefetch == Integer.MAX_VALUE) {
                    queue = new SpscArrayQueue2<CompletableSource>(FlowableDefaults.bufferSize());
                } else {
                    queue = new SingleProducerConsumerQueue<CompletableSource>(prefetch);
                }

                downstream.onSubscribe(this);

                s.request(r);
            }
        }

        @Override
        public void onNext(CompletableSource t) {
            // Only unfused mode enqueues here; a failed offer means upstream sent more than was
            // requested.
            if (sourceMode == 0) {
                if (!queue.offer(t)) {
                    onError(new MissingBackpressureException());
                    return;
                }
            }
            drain();
        }

        @Override
        public void onError(Throwable t) {
            // Only the first terminal signal reaches downstream, and it also stops the running
            // inner source.
            if (errorOrDisposed.compareAndSet(false, true)) {
                DisposableUtil.dispose(inner);
                downstream.onError(t);
            } else {
                ErrorPlugins.onError(t);
            }
        }

        @Override
        public void onComplete() {
            done = true;
            drain();
        }

        public void drain() {
            // Only the caller that moves the counter off zero runs the loop; other callers just
            // raise the counter so the owner loops once more.
            if (getAndIncrement() != 0) {
                return;
            }

            do {
                if (isDisposed()) {
                    return;
                }

                if (!active) {

                    boolean d = done;

                    CompletableSource cs;

                    try {
                        cs = queue.poll();
                    } catch (Throwable ex) {
                        ErrorPlugins.throwIfFatal(ex);
                        innerError(ex);
                        return;
                    }

                    boolean empty = cs == null;

                    // Completes only if upstream was already done before the poll and the poll
                    // found nothing.
                    if (d && empty) {
                        if (errorOrDisposed.compareAndSet(false, true)) {
                            downstream.onComplete();
                        }
                        return;
                    }

                    if (!empty) {
                        // active is set before subscribing because the inner source may complete
                        // at once and reenter drain through innerComplete.
                        active = true;
                        cs.subscribe(inner);
                        produced();
                    }
                }

            } while (decrementAndGet() != 0);
        }

        public void innerError(Throwable e) {
            if (errorOrDisposed.compareAndSet(false, true)) {
                upstream.cancel();
                downstream.onError(e);
            } else {
                ErrorPlugins.onError(e);
            }
        }

        public void innerComplete() {
            active = false;
            drain();
        }

        public void produced() {
            // Synchronous fusion never requests, so nothing is counted.
            if (sourceMode != 1) {
                int c = consumed + 1;
                // With limit 24, the 24th started source resets consumed to 0 and requests 24.
                if (c == limit) {
                    consumed = 0;
                    upstream.request(c);
                } else {
                    consumed = c;
                }
            }
        }

        /**
         * A single observer reused for every inner source; its reference slot holds the current
         * source's disposable and is replaced on each onSubscribe.
         */
        public static final class InnerObserver extends AtomicReference<Disposable3>
                implements CompletableObserver {

            private static final long serialVersionUID = -5454794857847146511L;

            public final ConcatCompletableSubscriber parent;

            public InnerObserver(ConcatCompletableSubscriber parent) {
                this.parent = parent;
            }

            @Override
            public void onSubscribe(Disposable3 d) {
                DisposableUtil.replace(this, d);
            }

            @Override
            public void onError(Throwable e) {
                parent.innerError(e);
            }

            @Override
            public void onComplete() {
                parent.innerComplete();
            }
        }
    }
}
