/*
 * Buffers items pushed through onNext in a single-producer single-consumer queue and replays them
 * to at most one subscriber, honouring the demand it requests. Every signal path calls drain, and
 * the wip counter lets only one thread emit at a time while other callers just record missed work.
 * Termination is recorded in error and terminated. The optional onTerminate callback runs at most
 * once, on the first of complete, error or cancel. When the subscriber requests async fusion,
 * drain only signals it with onNext(null) and the subscriber polls the queue itself.
 */
package unnamed;

import androidx.annotation.Nullable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class UnicastProcessor<T> extends BaseProcessor<T> {
    /**
     * Outstanding downstream demand. Long.MAX_VALUE is treated as unbounded and is never
     * decremented in drainRegular.
     */
    public final AtomicLong requested;
    public final SpscArrayQueue2<T> queue;
    /**
     * Cleared by compare-and-set in doTerminate, which is what keeps the callback from running
     * twice.
     */
    public final AtomicReference<Runnable> onTerminate;
    /**
     * When false, a stored error is delivered at once and queued items are discarded. When true,
     * queued items are emitted before the error.
     */
    public final boolean delayError;
    public volatile boolean cancelled;
    public volatile boolean terminated;
    /**
     * Written before the volatile terminated flag, so a reader that sees terminated as true also
     * sees this error.
     */
    public Throwable error;
    /**
     * Nulled lazily once the subscriber terminates or cancels, so hasSubscriber then reports
     * false.
     */
    public final AtomicReference<Subscriber<? super T>> downstream;
    public final AtomicBoolean once;
    // Serves both as the subscription handed downstream and as the drain work counter
    public final IntQueueSubscription<T> wip;
    public boolean outputFused;

    @CheckReturnValue
    public static <T> UnicastProcessor<T> create() {
        return new UnicastProcessor<>(FlowableDefaults.bufferSize());
    }

    @CheckReturnValue
    public static <T> UnicastProcessor<T> createWithCapacity(int capacityHint) {
        return new UnicastProcessor<>(capacityHint);
    }

    @CheckReturnValue
    public static <T> UnicastProcessor<T> createWithCapacityAndOnTerminate(int capacityHint, Runnable onTerminate) {
        java.util.Objects.requireNonNull(onTerminate, "onTerminate");
        return new UnicastProcessor<>(capacityHint, onTerminate);
    }

    @CheckReturnValue
    @Experimental
    public static <T> UnicastProcessor<T> createWithOptions(int capacityHint, Runnable onTerminate, boolean delayError) {
        java.util.Objects.requireNonNull(onTerminate, "onTerminate");
        return new UnicastProcessor<>(capacityHint, onTerminate, delayError);
    }

    @CheckReturnValue
    @Experimental
    public static <T> UnicastProcessor<T> createWithDelayError(boolean delayError) {
        return new UnicastProcessor<>(FlowableDefaults.bufferSize(), null, delayError);
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        // The plain get is a cheap pre-check; the compare-and-set lets only one subscriber win.
        // Every later subscriber immediately receives an IllegalStateException.
        if (!once.get() && once.compareAndSet(false, true)) {
            // onSubscribe runs before the subscriber is stored. If the subscriber cancels inside
            // onSubscribe, the reference is cleared and no drain is started.
            s.onSubscribe(wip);
            downstream.set(s);
            if (cancelled) {
                downstream.lazySet(null);
                return;
            }
            drain();
        } else {
            EmptySubscription.error(new IllegalStateException("This processor allows only a single Subscriber"), s);
        }
    }

    @Override
    public Throwable getThrowable() {
        // Returns the error only after termination, and null before it or when the processor
        // completed normally.
        return terminated ? error : null;
    }

    @Override
    public boolean hasSubscriber() {
        return downstream.get() != null;
    }

    @Override
    public boolean hasThrowable() {
        return terminated && error != null;
    }

    @Override
    public boolean hasComplete() {
        return terminated && error == null;
    }

    /**
     * Returns true when the drain loop must stop. Cancellation clears the queue. A fail-fast error
     * after termination clears the queue and signals onError. A terminated, empty queue signals
     * onError or onComplete. For example, with delayError set, a terminated processor holding 3
     * items and an error returns false until the third item has gone, and then signals onError.
     */
    public boolean checkTerminated(boolean failFast, boolean d, boolean empty, Subscriber<? super T> a, SpscArrayQueue2<T> q) {
        if (cancelled) {
            q.clear();
            downstream.lazySet(null);
            return true;
        }
        if (d) {
            if (failFast && this.error != null) {
                q.clear();
                downstream.lazySet(null);
                a.onError(this.error);
                return true;
            }
            if (empty) {
                Throwable err = this.error;
                downstream.lazySet(null);
                if (err != null) {
                    a.onError(err);
                } else {
                    a.onComplete();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onSubscribe(Subscription2 s) {
        // As a subscriber to some upstream, it cancels the upstream if it has already finished.
        // Otherwise it requests Long.MAX_VALUE, so items are buffered here rather than throttled
        // upstream.
        if (this.terminated || this.cancelled) {
            s.cancel();
        } else {
            s.request(Long.MAX_VALUE);
        }
    }

    @Override
    public void onNext(T t) {
        if (this.terminated || this.cancelled) {
            return;
        }
        // A null item is turned into an error instead of being queued.
        if (t == null) {
            onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }
        this.queue.offer(t);
        drain();
    }

    @Override
    public void onError(Throwable t) {
        if (!this.terminated && !this.cancelled) {
            // A null error is replaced with a NullPointerException, so a terminated processor with
            // a failure always has a non-null error.
            this.error = t != null ? t : new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
            this.terminated = true;
            doTerminate();
            drain();
            return;
        }
        // Errors that arrive after termination or cancellation go to the global ErrorPlugins
        // handler rather than to the subscriber.
        ErrorPlugins.onError(t);
    }

    @Override
    public void onComplete() {
        if (this.terminated || this.cancelled) {
            return;
        }
        this.terminated = true;
        doTerminate();
        drain();
    }

    public void doTerminate() {
        Runnable r = this.onTerminate.get();
        if (r != null && this.onTerminate.compareAndSet(r, null)) {
            r.run();
        }
    }

    public void drain() {
        // Only the caller that raises wip from 0 drains. Any other caller just adds to the count,
        // which makes the active drainer loop again.
        if (this.wip.getAndIncrement() != 0) {
            return;
        }
        int missed = 1;
        Subscriber<? super T> a = this.downstream.get();
        // With no subscriber yet, the missed count is given back and the method returns. Items
        // stay queued until subscribeActual calls drain.
        while (a == null) {
            missed = this.wip.addAndGet(-missed);
            if (missed == 0) {
                return;
            }
            a = this.downstream.get();
        }
        if (this.outputFused) {
            drainFused(a);
        } else {
            drainRegular(a);
        }
    }

    public void drainRegular(Subscriber<? super T> a) {
        SpscArrayQueue2<T> q = this.queue;
        boolean failFast = !this.delayError;
        int missed = 1;
        while (true) {
            long r = this.requested.get();
            long e = 0;
            // Emits while demand remains. For example, with requested 3 and 5 queued items, it
            // emits 3 and then subtracts 3 from requested, and the other 2 wait for the next
            // request.
            while (r != e) {
                // terminated is read before polling. An empty poll seen after termination
                // therefore means no further item can arrive.
                boolean d = this.terminated;
                T t = q.poll();
                boolean empty = t == null;
                if (!checkTerminated(failFast, d, empty, a, q)) {
                    if (empty) {
                        break;
                    }
                    a.onNext(t);
                    e++;
                } else {
                    return;
                }
            }
            // Even with demand used up, a terminated empty queue still completes here without
            // waiting for another request.
            if (r == e && checkTerminated(failFast, this.terminated, q.isEmpty(), a, q)) {
                return;
            }
            if (e != 0 && r != Long.MAX_VALUE) {
                this.requested.addAndGet(-e);
            }
            // Subtracting the handled count leaves any work signalled during this pass, which
            // forces another pass instead of returning.
            missed = this.wip.addAndGet(-missed);
            if (missed == 0) {
                return;
            }
        }
    }

    public void drainFused(Subscriber<? super T> a) {
        int missed = 1;
        SpscArrayQueue2<T> q = this.queue;
        boolean failFast = !this.delayError;
        while (!this.cancelled) {
            boolean d = this.terminated;
            if (failFast && d && this.error != null) {
                q.clear();
                this.downstream.lazySet(null);
                a.onError(this.error);
                return;
            }
            // In fused mode, onNext(null) only signals the subscriber to poll the queue through
            // the subscription.
            a.onNext(null);
            if (d) {
                this.downstream.lazySet(null);
                Throwable ex = this.error;
                if (ex != null) {
                    a.onError(ex);
                    return;
                } else {
                    a.onComplete();
                    return;
                }
            }
            missed = this.wip.addAndGet(-missed);
            if (missed == 0) {
                return;
            }
        }
        // Reached on cancellation. The queue is cleared and the subscriber reference dropped.
        q.clear();
        this.downstream.lazySet(null);
    }

    public UnicastProcessor(int capacityHint) {
        this(capacityHint, null, true);
    }

    public UnicastProcessor(int capacityHint, Runnable onTerminate2) {
        this(capacityHint, onTerminate2, true);
    }

    public UnicastProcessor(int capacityHint, Runnable onTerminate2, boolean delayError2) {
        this.queue = new SpscArrayQueue2<>(capacityHint);
        this.onTerminate = new AtomicReference<>(onTerminate2);
        this.delayError = delayError2;
        this.downstream = new AtomicReference<>();
        this.once = new AtomicBoolean();
        this.wip = new QueueSubscription();
        this.requested = new AtomicLong();
    }

    /**
     * The subscription given to the single subscriber. Its int value is the drain work counter,
     * and its queue methods read straight from the processor's queue.
     */
    public final class QueueSubscription extends IntQueueSubscription<T> {
        private static final long serialVersionUID = -4896760517184205454L;

        @Override
        public void request(long n) {
            // Only a positive amount, as judged by validate, adds to requested and triggers a
            // drain.
            if (SubscriptionHelper2.validate(n)) {
                BackpressureUtils.getAndAddRequest(UnicastProcessor.this.requested, n);
                UnicastProcessor.this.drain();
            }
        }

        @Override
        public void cancel() {
            if (!UnicastProcessor.this.cancelled) {
                UnicastProcessor.this.cancelled = true;
                UnicastProcessor.this.doTerminate();
                // If no drain is running, the queue is cleared here. The increment keeps wip
                // non-zero, so no later drain starts. If a drain is running, it sees cancelled in
                // checkTerminated and clears the queue itself. In fused mode the subscriber clears
                // the queue.
                if (!UnicastProcessor.this.outputFused && UnicastProcessor.this.wip.getAndIncrement() == 0) {
                    UnicastProcessor.this.queue.clear();
                    UnicastProcessor.this.downstream.lazySet(null);
                }
            }
        }

        @Override
        @Nullable
        public T poll() {
            return UnicastProcessor.this.queue.poll();
        }

        @Override
        public boolean isEmpty() {
            return UnicastProcessor.this.queue.isEmpty();
        }

        @Override
        public void clear() {
            UnicastProcessor.this.queue.clear();
        }

        @Override
        public int requestFusion(int requestedMode) {
            // Accepts only requested modes that include bit 2, answering 2 and switching drain to
            // fused signalling. Any other request gets 0, so the subscriber uses plain request and
            // onNext.
            if ((requestedMode & 2) == 0) {
                return 0;
            }
            UnicastProcessor.this.outputFused = true;
            return 2;
        }
    }
}
