/*
 * Upstream items wait in a bounded single-producer, single-consumer queue sized by prefetch. The
 * observer's AtomicInteger value is a work counter that lets only one thread run drain at a time.
 * The state field moves from initial to active to ready as each inner source is subscribed and
 * succeeds. Errors are gathered in an AtomicThrowable and delivered immediately, at the next
 * boundary or at the end, depending on ErrorMode.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Maps each upstream item to a single source, subscribes to them one after the other and
 * relays their success values in order.
 *
 * @param <T> the input type
 * @param <R> the output type
 */
public final class MapSingleObservable<T, R> extends TypedSingleSource<R> {

    public final ObservableSource<T> source;

    public final Function<? super T, ? extends SingleValueSource<? extends R>> mapper;

    public final ErrorMode errorMode;

    public final int prefetch;

    public MapSingleObservable(ObservableSource<T> source,
                               Function<? super T, ? extends SingleValueSource<? extends R>> mapper,
                               ErrorMode errorMode, int prefetch) {
        this.source = source;
        this.mapper = mapper;
        this.errorMode = errorMode;
        this.prefetch = prefetch;
    }

    @Override
    public void subscribeActual(Observer2<? super R> observer) {
        // When ScalarHelper.tryScalarMap returns true, source is not subscribed here.
        if (!ScalarHelper.tryScalarMap(source, mapper, observer)) {
            source.subscribe(new MapSingleObserver<>(observer, mapper, prefetch, errorMode));
        }
    }

    /**
     * Extends AtomicInteger so that its count serves as the drain work-in-progress counter.
     */
    public static final class MapSingleObserver<T, R>
            extends AtomicInteger
            implements Observer2<T>, Disposable2 {

        private static final long serialVersionUID = -9140123220065488293L;

        public final Observer2<? super R> downstream;

        public final Function<? super T, ? extends SingleValueSource<? extends R>> mapper;

        public final InnerObserver<R> inner;

        public final SpscArrayQueue2<T> queue;

        public final ErrorMode errorMode;

        public final AtomicThrowable errors;

        public volatile boolean done;

        public volatile boolean cancelled;

        public Disposable2 upstream;

        /**
         * Holds an inner success value from innerSuccess until drain emits it. It is written
         * before the volatile state write, so the thread running drain sees it once it reads
         * READY.
         */
        public R item;

        /**
         * INITIAL means no inner source is running, ACTIVE means one is subscribed, and READY
         * means its value waits in item.
         */
        public volatile int state;

        public static final int STATE_INITIAL = 0;
        public static final int STATE_ACTIVE = 1;
        public static final int STATE_READY = 2;

        public MapSingleObserver(Observer2<? super R> downstream,
                                 Function<? super T, ? extends SingleValueSource<? extends R>> mapper, int prefetch,
                                 ErrorMode errorMode) {
            this.downstream = downstream;
            this.mapper = mapper;
            this.errorMode = errorMode;
            this.errors = new AtomicThrowable();
            this.inner = new InnerObserver<>(this);
            this.queue = new SpscArrayQueue2<>(prefetch);
        }

        @Override
        public void onSubscribe(Disposable2 d) {
            if (DisposableUtil.validate(upstream, d)) {
                upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            queue.offer(t);
            drain();
        }

        @Override
        public void onError(Throwable e) {
            if (errors.addThrowable(e)) {
                if (errorMode == ErrorMode.IMMEDIATE) {
                    // In IMMEDIATE mode, the running inner source is disposed right away; drain
                    // still delivers the error itself.
                    inner.dispose();
                }
                done = true;
                drain();
            }
        }

        @Override
        public void onComplete() {
            done = true;
            drain();
        }

        @Override
        public void dispose() {
            cancelled = true;
            upstream.dispose();
            inner.dispose();
            errors.tryTerminateAndReport();
            // The queue and item are cleared here only if no drain is running. Otherwise the
            // running loop sees cancelled and clears them itself, so the queue is never touched by
            // two threads at once.
            if (getAndIncrement() == 0) {
                queue.clear();
                item = null;
            }
        }

        @Override
        public boolean isDisposed() {
            return cancelled;
        }

        public void innerSuccess(R value) {
            item = value;
            state = STATE_READY;
            drain();
        }

        public void innerError(Throwable e) {
            if (errors.addThrowable(e)) {
                if (errorMode != ErrorMode.END) {
                    // Inner errors dispose upstream unless errorMode is END. state returns to
                    // INITIAL so drain can either terminate or, in END mode, go on with the next
                    // queued item.
                    upstream.dispose();
                }
                state = STATE_INITIAL;
                drain();
            }
        }

        public void drain() {
            // Only the caller that raises the counter from 0 runs the loop; other callers just add
            // to it. The outer loop repeats until addAndGet(-missed) reaches 0, so a signal that
            // arrives during a pass is not lost.
            if (getAndIncrement() != 0) {
                return;
            }

            Observer2<? super R> actual = this.downstream;
            ErrorMode errorMode = this.errorMode;
            SpscArrayQueue2<T> queue = this.queue;
            AtomicThrowable errors = this.errors;
            int missed = 1;
            for (; ; ) {

                for (; ; ) {
                    if (cancelled) {
                        queue.clear();
                        item = null;
                        break;
                    }

                    int s = state;

                    if (errors.get() != null) {
                        // IMMEDIATE stops at once. BOUNDARY waits until no inner source is running
                        // or waiting to emit, that is, state INITIAL. END falls through and
                        // finishes the queue before the final terminate.
                        if (errorMode == ErrorMode.IMMEDIATE
                                || (errorMode == ErrorMode.BOUNDARY && s == STATE_INITIAL)) {

                            queue.clear();
                            item = null;
                            errors.tryTerminateConsumer(actual);
                            return;
                        }
                    }

                    if (s == STATE_INITIAL) {
                        // done is read before polling, so an empty poll after done was true really
                        // means the end; a completion that arrives after the poll is handled on a
                        // later pass.
                        boolean d = done;
                        T v = queue.poll();
                        boolean empty = v == null;

                        if (d && empty) {
                            errors.tryTerminateConsumer(actual);
                            return;
                        }

                        if (!empty) {
                            SingleValueSource<? extends R> ms;

                            try {
                                // A mapper exception or a null source disposes upstream, clears
                                // the queue and terminates with that error, whatever the
                                // ErrorMode.
                                Object o1 = mapper.apply(v);
                                Objects.requireNonNull(o1, "The mapper returned a null SingleSource");
                                ms = (SingleValueSource<? extends R>) o1;
                            } catch (Throwable exc) {
                                ErrorPlugins.throwIfFatal(exc);
                                upstream.dispose();
                                queue.clear();
                                errors.addThrowable(exc);
                                errors.tryTerminateConsumer(actual);
                                return;
                            }
                            // state is set to ACTIVE before subscribing because the inner source
                            // may succeed synchronously. That re-entrant drain only bumps the
                            // counter, and the next outer pass emits the value.
                            state = STATE_ACTIVE;
                            ms.subscribe(inner);
                            break;
                        }
                    } else if (s == STATE_READY) {
                        // The ready value is emitted and state goes back to INITIAL, and the loop
                        // continues with the next queued item.
                        R value = item;
                        item = null;
                        actual.onNext(value);
                        state = STATE_INITIAL;
                        continue;
                    }
                    break;
                }

                missed = addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
            }
        }

        /**
         * Forwards the inner source's signals to the parent. It extends AtomicReference to hold
         * the current inner subscription's disposable, so dispose can cancel whichever inner
         * source is running.
         */
        public static final class InnerObserver<R> extends AtomicReference<Disposable2> implements SingleObserver<R> {

            private static final long serialVersionUID = -3051469169682093892L;

            public final MapSingleObserver<?, R> parent;

            public InnerObserver(MapSingleObserver<?, R> parent) {
                this.parent = parent;
            }

            @Override
            public void onSubscribe(Disposable3 d) {
                DisposableUtil.replace(this, d);
            }

            @Override
            public void onSuccess(R value) {
                parent.innerSuccess(value);
            }

            @Override
            public void onError(Throwable e) {
                parent.innerError(e);
            }

            public void dispose() {
                DisposableUtil.dispose(this);
            }
        }

    }
}
