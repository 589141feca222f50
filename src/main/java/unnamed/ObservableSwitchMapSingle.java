/*
 * Maps each upstream item to a single-value source and emits only the result of the most recent
 * one. A new upstream item disposes the inner source still running and installs a new inner
 * observer in current. A successful inner stores its item and calls drain, which delivers items to
 * downstream one at a time, using the AtomicInteger as a work counter. Errors collect in errors
 * and end the stream at once unless delayErrors is set; when it is set, they are emitted after
 * upstream completes and no inner is pending.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class ObservableSwitchMapSingle<T, R> extends Observable<R> {
    public final Observable<T> source;
    public final Function<? super T, ? extends SingleValueSource<? extends R>> mapper;
    public final boolean delayErrors;

    public ObservableSwitchMapSingle(Observable<T> source,
                                     Function<? super T, ? extends SingleValueSource<? extends R>> mapper, boolean delayErrors) {
        this.source = source;
        this.mapper = mapper;
        this.delayErrors = delayErrors;
    }

    @Override
    public void subscribeActual(SimpleObserver<? super R> observer) {
        // If tryScalarMap returns true, no subscription is made here; otherwise the main observer
        // subscribes to source for this observer.
        if (!ScalarHelper.tryScalarMap(source, mapper, observer)) {
            source.subscribe(new SwitchMapSingleMainObserver<T, R>(observer, mapper, delayErrors));
        }
    }

    /**
     * The inherited int counts drain requests, and current holds the active inner observer, null,
     * or SENTINEL.
     */
    public static final class SwitchMapSingleMainObserver<T, R> extends AtomicInteger implements SimpleObserver<T>, Disposable3 {

        private static final long serialVersionUID = -5402190102429853762L;

        /**
         * Once current holds SENTINEL, onNext installs no more inners and disposeInner leaves it
         * in place. Its parent is null, so it never drains.
         */
        public static final SwitchMapSingleInnerObserver<Object> SENTINEL = new SwitchMapSingleInnerObserver<>(null);

        public final SimpleObserver<? super R> downstream;

        public final Function<? super T, ? extends SingleValueSource<? extends R>> mapper;

        public final boolean delayErrors;

        public final AtomicThrowable errors;

        /**
         * cancelled is set only by dispose; drain checks it first on every pass.
         */
        public volatile boolean cancelled;
        public volatile boolean done;

        public Disposable3 upstream;

        public final AtomicReference<SwitchMapSingleInnerObserver<R>> current;

        @SuppressWarnings("unchecked")
        public SwitchMapSingleMainObserver(SimpleObserver<? super R> downstream,
                                    Function<? super T, ? extends SingleValueSource<? extends R>> mapper,
                                    boolean delayErrors) {
            this.downstream = downstream;
            this.mapper = mapper;
            this.delayErrors = delayErrors;
            this.errors = new AtomicThrowable();
            this.current = new AtomicReference<>();
        }

        public void disposeInner() {
            // getAndSet both takes the old inner and blocks later installs, so an onNext that
            // races with disposal cannot subscribe a new inner.
            SwitchMapSingleInnerObserver<R> a = current.getAndSet((SwitchMapSingleInnerObserver<R>)SENTINEL);
            if (a != null && a != SENTINEL) {
                a.dispose();
            }
        }

        @SuppressWarnings("unchecked")
        public void drain() {
            // Only the caller that raises the counter from 0 runs the loop; every other caller
            // only increments it, which makes the running caller loop again.
            if (getAndIncrement() != 0) {
                return;
            }

            int missed = 1;

            final SimpleObserver<? super R> downstream = this.downstream;
            final AtomicThrowable errors = this.errors;
            final AtomicReference<SwitchMapSingleInnerObserver<R>> current = this.current;

            for (;;) {

                for (;;) {
                    if (cancelled) {
                        return;
                    }

                    // In eager mode, the first stored error ends the stream before any pending
                    // item is delivered.
                    if (errors.get() != null && !delayErrors) {
                        errors.tryTerminateConsumer(downstream);
                        return;
                    }

                    // done is read before current. If done is true, every onNext has already
                    // happened, so the inner read next is the final one.
                    boolean d = done;
                    SwitchMapSingleInnerObserver<R> inner = current.get();
                    boolean empty = inner == null || inner == SENTINEL;

                    // Upstream has finished and nothing is pending. Example: with delayErrors set,
                    // an inner that failed earlier has its error delivered only now; with no
                    // error, the stream completes.
                    if (d && empty) {
                        errors.tryTerminateConsumer(downstream);
                        return;
                    }

                    // An installed inner with no value yet: the loop stops here and waits for its
                    // onSuccess to call drain again.
                    if (empty || inner.item == null) {
                        break;
                    }

                    // Clears current only if it still holds this inner, so a newer inner installed
                    // meanwhile is kept; the item is emitted either way.
                    current.compareAndSet(inner, null);

                    downstream.onNext(inner.item);
                }

                // Subtracts the passes already handled; a non-zero result means drain was called
                // during the loop, so another pass runs.
                missed = addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
            }
        }

        public void innerError(SwitchMapSingleInnerObserver<R> sender, Throwable ex) {
            // Only the currently installed inner may fail the stream. Errors from replaced inners
            // go to ErrorPlugins.
            if (current.compareAndSet(sender, null)) {
                if (errors.addThrowable(ex)) {
                    // In eager mode, upstream is cancelled and current becomes SENTINEL, so no
                    // further inner runs before drain reports the error.
                    if (!delayErrors) {
                        upstream.dispose();
                        disposeInner();
                    }
                    drain();
                }
            } else {
                ErrorPlugins.onError(ex);
            }
        }

        @Override
        public void dispose() {
            // cancelled is set before anything is disposed, so a drain in progress returns at its
            // next check.
            cancelled = true;
            upstream.dispose();
            disposeInner();
            errors.terminate();
        }

        @Override
        public boolean isDisposed() {
            return cancelled;
        }

        @Override
        public void onSubscribe(Disposable3 d) {
            // Only the first upstream is accepted; the downstream receives this observer as its
            // disposable.
            if (DisposableUtil.validate(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            // The previous inner is disposed before mapping, so its pending result is dropped even
            // if the mapper then fails.
            SwitchMapSingleInnerObserver<R> current = this.current.get();
            if (current != null) {
                current.dispose();
            }

            SingleValueSource<? extends R> ss;

            try {
                ss = Objects.requireNonNull(mapper.apply(t), "The mapper returned a null SingleValueSource");
            } catch (Throwable ex) {
                // A fatal error is rethrown. Otherwise upstream is cancelled and current is set to
                // SENTINEL so no inner is installed, then the error goes through onError.
                ErrorPlugins.throwIfFatal(ex);
                upstream.dispose();
                this.current.getAndSet((SwitchMapSingleInnerObserver<R>)SENTINEL);
                onError(ex);
                return;
            }

            SwitchMapSingleInnerObserver<R> inner = new SwitchMapSingleInnerObserver<>(this);

            // Retries when current changes between get and compareAndSet, for example when drain
            // clears it to null; stops without subscribing once SENTINEL is seen.
            for (;;) {
                current = this.current.get();
                if (current == SENTINEL) {
                    break;
                }
                if (this.current.compareAndSet(current, inner)) {
                    // The subscribe happens only after the install, so a source that succeeds
                    // synchronously is already current when drain runs.
                    ss.subscribe(inner);
                    break;
                }
            }
        }

        @Override
        public void onError(Throwable t) {
            // In delay mode, the running inner keeps going, and the error waits until upstream is
            // done and no inner is pending.
            if (errors.addThrowable(t)) {
                if (!delayErrors) {
                    disposeInner();
                }
                // done is set after the error is stored, so drain sees the error when it finds
                // done set.
                done = true;
                drain();
            }
        }

        @Override
        public void onComplete() {
            done = true;
            drain();
        }

        public static final class SwitchMapSingleInnerObserver<R>
        extends AtomicReference<Disposable3>
        implements SingleObserver<R> {

            private static final long serialVersionUID = 8042919737683345351L;
            public final SwitchMapSingleMainObserver<?, R> parent;

            /**
             * volatile, so drain on another thread sees the value written by onSuccess; null means
             * no value yet.
             */
            public volatile R item;

            public SwitchMapSingleInnerObserver(SwitchMapSingleMainObserver<?, R> parent) {
                this.parent = parent;
            }

            @Override
            public void onSubscribe(Disposable3 d) {
                // Keeps the subscription so that dispose can cancel this inner.
                DisposableUtil.setOnce(this, d);
            }

            @Override
            public void onSuccess(R t) {
                item = t;
                parent.drain();
            }

            @Override
            public void onError(Throwable e) {
                parent.innerError(this, e);
            }

            public void dispose() {
                DisposableUtil.dispose(this);
            }
        }
    }

}
