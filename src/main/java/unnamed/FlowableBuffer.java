/*
 * Reactive operator that groups upstream elements into collections of up to size elements and
 * starts a new collection every skip elements. subscribeActual picks one of three subscribers. The
 * exact one (size == skip) fills one buffer at a time. The skip one (skip > size) fills a buffer
 * and then drops elements until the next start. The overlap one (skip < size) keeps several open
 * buffers in an ArrayDeque, so each element lands in every open one. Each subscriber gets buffers
 * from bufferSupplier, turns a downstream request for n buffers into an upstream request for the
 * matching number of elements, and emits what remains when upstream completes.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/** @param <T> the source element type
 * @param <C> the output buffer type (a {@link Collection} subtype).
 */
public final class FlowableBuffer<T, C extends Collection<? super T>> extends FlowableOperator<T, C> {

    public final int size;

    public final int skip;

    public final Callable<C> bufferSupplier;

    public FlowableBuffer(Flowable2<T> source, int size, int skip, Callable<C> bufferSupplier) {
        super(source);
        this.size = size;
        this.skip = skip;
        this.bufferSupplier = bufferSupplier;
    }

    @Override
    public void subscribeActual(Subscriber<? super C> s) {
        // Example: size 3 with skip 3 is exact, size 2 with skip 3 is skip mode, and size 3 with
        // skip 1 is overlap.
        if (size == skip) {
            source.subscribe(new BufferExactSubscriber<>(s, size, bufferSupplier));
        } else
        if (skip > size) {
            source.subscribe(new BufferSkipSubscriber<>(s, size, skip, bufferSupplier));
        } else {
            source.subscribe(new BufferOverlapSubscriber<>(s, size, skip, bufferSupplier));
        }
    }

    public static final class BufferExactSubscriber<T, C extends Collection<? super T>>
            implements FlowableSubscriber<T>, Subscription2 {
        public final Subscriber<? super C> downstream;

        public final int size;

        public final Callable<C> bufferSupplier;

        public C buffer;

        public Subscription2 upstream;

        public boolean done;

        public int index;

        public BufferExactSubscriber(Subscriber<? super C> actual, int size, Callable<C> bufferSupplier) {
            this.downstream = actual;
            this.size = size;
            this.bufferSupplier = bufferSupplier;
        }

        @Override
        public void cancel() {
            upstream.cancel();
        }

        @Override
        public void onSubscribe(Subscription2 s) {
            if (SubscriptionHelper2.validate(this.upstream, s)) {
                this.upstream = s;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }

            C b = buffer;

            // The buffer is created lazily on the first element after an emission, so a stream
            // that ends right after an emission allocates no empty buffer.
            if (b == null) {
                try {
                    // If the supplier throws or returns null, upstream is cancelled and the stream
                    // ends with that error.
                    b = java.util.Objects.requireNonNull(bufferSupplier.call(), "The bufferSupplier returned a null buffer");
                } catch (Throwable e) {
                    ErrorPlugins.throwIfFatal(e);
                    cancel();
                    onError(e);
                    return;
                }

                buffer = b;
            }

            b.add(t);

            int i = index + 1;
            // With size 3, elements 1, 2 and 3 emit [1, 2, 3] on the third; index and buffer then
            // reset, so element 4 starts a new buffer.
            if (i == size) {
                index = 0;
                buffer = null;
                downstream.onNext(b);
            } else {
                index = i;
            }
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                ErrorPlugins.onError(t);
                return;
            }
            done = true;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            C b = buffer;
            // A trailing partial buffer, such as [4, 5] for size 3, is still emitted before
            // completion.
            if (b != null && !b.isEmpty()) {
                downstream.onNext(b);
            }
            downstream.onComplete();
        }

        @Override
        public void request(long n) {
            if (SubscriptionHelper2.validate(n)) {
                // n full buffers
                upstream.request(BackpressureUtils.multiplyCap(n, size));
            }
        }
    }

    /**
     * Emits the first size elements of every skip-length window and drops the rest; its
     * AtomicInteger value marks whether the first request has been made.
     */
    public static final class BufferSkipSubscriber<T, C extends Collection<? super T>>
            extends AtomicInteger
            implements FlowableSubscriber<T>, Subscription2 {
        private static final long serialVersionUID = -5616169793639412593L;

        public final Subscriber<? super C> downstream;

        public final int size;

        public final int skip;

        public final Callable<C> bufferSupplier;

        public Subscription2 upstream;

        public C buffer;

        public boolean done;

        public int index;

        public BufferSkipSubscriber(Subscriber<? super C> actual, int size, int skip, Callable<C> bufferSupplier) {
            this.downstream = actual;
            this.size = size;
            this.skip = skip;
            this.bufferSupplier = bufferSupplier;
        }

        @Override
        public void cancel() {
            upstream.cancel();
        }

        @Override
        public void onSubscribe(Subscription2 s) {
            if (SubscriptionHelper2.validate(this.upstream, s)) {
                this.upstream = s;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            C b = buffer;

            int i = index;

            // index is the position inside the current skip-length window, and a new buffer starts
            // only at position 0.
            if (i == 0) {
                try {
                    b = java.util.Objects.requireNonNull(bufferSupplier.call(), "The bufferSupplier returned a null buffer");
                } catch (Throwable e) {
                    ErrorPlugins.throwIfFatal(e);
                    cancel();
                    onError(e);
                    return;
                }

                buffer = b;
            }

            // Once a buffer is emitted, buffer is null, so the rest of the window is dropped.
            // Example with size 2 and skip 3: elements 1 and 2 emit [1, 2], 3 is dropped, and 4
            // starts the next buffer.
            if (b != null) {
                b.add(t);

                if (b.size() == size) {
                    buffer = null;
                    downstream.onNext(b);
                }
            }

            i++;
            if (i == skip) {
                i = 0;
            }
            index = i;
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                ErrorPlugins.onError(t);
                return;
            }
            done = true;
            buffer = null;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            C b = buffer;
            buffer = null;
            // A non-null buffer always holds at least one element, because it is created and
            // filled in the same onNext.
            if (b != null) {
                downstream.onNext(b);
            }
            downstream.onComplete();
        }

        @Override
        public void request(long n) {
            if (SubscriptionHelper2.validate(n)) {
                // The first request must cover n buffers plus the n - 1 gaps between them. Example
                // with size 2, skip 3 and n = 2: it asks for 4 + 1 = 5 elements, which yields [1,
                // 2] and [4, 5]. Later requests ask for n whole windows of skip elements.
                if (get() == 0 && compareAndSet(0, 1)) {
                    // n full buffers
                    long u = BackpressureUtils.multiplyCap(n, size);
                    // (n - 1) skips
                    long v = BackpressureUtils.multiplyCap(skip - size, n - 1);

                    upstream.request(BackpressureUtils.addCap(u, v));
                } else {
                    // n skips
                    long u = BackpressureUtils.multiplyCap(skip, n);
                    upstream.request(u);
                }
            }
        }
    }

    /**
     * Overlapping mode; its own AtomicLong value is passed, together with produced, to
     * BackpressureUtils and QueueDrainHelper for delivering leftover buffers after completion.
     */
    public static final class BufferOverlapSubscriber<T, C extends Collection<? super T>>
            extends AtomicLong
            implements FlowableSubscriber<T>, Subscription2, Cancellable {
        private static final long serialVersionUID = -7370244972039324525L;

        public final Subscriber<? super C> downstream;

        public final int size;
        public final int skip;
        public final Callable<C> bufferSupplier;
        public final AtomicBoolean firstRequest;
        public final ArrayDeque<C> buffers;
        public Subscription2 upstream;

        public boolean done;
        public volatile boolean cancelled;
        public int index;

        public long produced;

        public BufferOverlapSubscriber(Subscriber<? super C> actual, int size, int skip, Callable<C> bufferSupplier) {
            this.downstream = actual;
            this.size = size;
            this.skip = skip;
            this.bufferSupplier = bufferSupplier;
            this.firstRequest = new AtomicBoolean();
            this.buffers = new ArrayDeque<>();
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void cancel() {
            cancelled = true;
            upstream.cancel();
        }

        @Override
        public void onSubscribe(Subscription2 s) {
            if (SubscriptionHelper2.validate(upstream, s)) {
                upstream = s;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }

            ArrayDeque<C> bs = buffers;

            int i = index;

            // This local shadows the index field; the field is updated only at the end, wrapping
            // to 0 when it reaches skip.
            int index = i + 1;

            // A new buffer opens at the start of every skip-length window, so at most size / skip
            // rounded up are open at once.
            if (i == 0) {
                C b;

                try {
                    b = java.util.Objects.requireNonNull(bufferSupplier.call(), "The bufferSupplier returned a null buffer");
                } catch (Throwable e) {
                    ErrorPlugins.throwIfFatal(e);
                    cancel();
                    onError(e);
                    return;
                }

                bs.offer(b);
            }

            // Only the oldest buffer can be full, and it is emitted before the element is added to
            // the others. Example with size 3 and skip 1: on element 3 the deque holds [1, 2], [2]
            // and [], so [1, 2, 3] is emitted, leaving [2, 3] and [3].
            C b = bs.peek();

            if (b != null && b.size() + 1 == size) {
                bs.poll();

                b.add(t);

                // produced counts the emitted buffers so onComplete can pass that number to
                // BackpressureUtils.produced before draining.
                produced++;
                downstream.onNext(b);
            }

            for (C b2 : bs) {
                b2.add(t);
            }

            if (index == skip) {
                this.index = 0;
            } else {
                this.index = index;
            }
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                ErrorPlugins.onError(t);
                return;
            }
            done = true;

            // Partial buffers are discarded on error rather than emitted.
            buffers.clear();

            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            ArrayDeque<C> bs = buffers;
            long p = produced;
            if (p != 0L) {
                BackpressureUtils.produced(this, p);
            }

            // Every open partial buffer still in the deque, not just one, goes to
            // QueueDrainHelper.postComplete along with the completion.
            QueueDrainHelper.postComplete(downstream, bs, this, this);
        }

        @Override
        public void request(long n) {
            if (SubscriptionHelper2.validate(n)) {
                if (QueueDrainHelper.postCompleteRequest(n, downstream, buffers, this, this)) {
                    return;
                }

                // Example for the first request with size 3, skip 1 and n = 2: it asks for 3 + 1 =
                // 4 elements, which complete [1, 2, 3] and [2, 3, 4]. Later requests ask for skip
                // elements per buffer.
                if (!firstRequest.get() && firstRequest.compareAndSet(false, true)) {
                    // (n - 1) skips
                    long u = BackpressureUtils.multiplyCap(skip, n - 1);
                    // + size for first buffer
                    long v = BackpressureUtils.addCap(size, u);
                    upstream.request(v);
                } else {
                    // n skips
                    long u = BackpressureUtils.multiplyCap(skip, n);
                    upstream.request(u);
                }

            }
        }
    }
}
