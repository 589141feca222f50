/*
 * A push-based stream library. subscribe checks the observer and runs subscribeActual. Each
 * operator is a subclass that wraps its source and, on subscribe, subscribes its own observer to
 * that source, so a chain of observers is built from the last operator back to the first. Each
 * observer passes itself or a handle downstream through onSubscribe, and dispose travels back up
 * through those handles. Terminal-event guards and locks keep a terminal event from being
 * delivered twice. A late error that no downstream can take goes to ErrorPlugins.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A stream of items to an observer: onSubscribe first, then any number of onNext, then at most one
 * of onError or onComplete. Nothing runs until subscribe; each subscribe starts the work anew.
 * The project's other stream names (SingleSource, EventStream, TypedSingleSource) are subclasses of it.
 */
public abstract class Observable<T> implements ObservableSource<T> {

    /**
     * Every subscription goes through here, including the ones the operators below make to their
     * sources.
     */
    @Override
    public final void subscribe(SimpleObserver<? super T> observer) {
        if (observer == null) {
            throw new NullPointerException("observer is null");
        }
        try {
            subscribeActual(observer);
        } catch (NullPointerException e) {
            // A NullPointerException from subscribeActual is rethrown unchanged.
            throw e;
        } catch (Throwable e) {
            // Any other throwable has no channel left to travel on. It is reported to ErrorPlugins
            // and then thrown as the cause of a NullPointerException, so subscribe only ever
            // throws that type.
            ErrorPlugins.onError(e);
            NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            npe.initCause(e);
            throw npe;
        }
    }

    /** Does the subscription's work for one observer. */
    public abstract void subscribeActual(SimpleObserver<? super T> observer);

    /** Subscribes and ignores the items; an error goes to {@link ErrorPlugins}. */
    public final Disposable3 subscribe() {
        // The observer doubles as the returned handle. Disposing it disposes the upstream that
        // onSubscribe stored in it.
        LambdaObserver<T> observer = new LambdaObserver<>();
        subscribe(observer);
        return observer;
    }

    public static <T> Observable<T> just(T item) {
        return new Just<>(item);
    }

    public static <T> Observable<T> error(Throwable error) {
        return new Observable<T>() {
            @Override
            public void subscribeActual(SimpleObserver<? super T> observer) {
                ErrorHandler.error(error, observer);
            }
        };
    }

    /**
     * Pairs the n-th item of the first source with the n-th of the second; ends when either source
     * ended and has no unpaired items left.
     */
    public static <A, B, R> Observable<R> zip(ObservableSource<? extends A> first, ObservableSource<? extends B> second,
                                              Combiner<? super A, ? super B, ? extends R> zipper) {
        return new Zip<>(first, second, zipper);
    }

    public final <R> Observable<R> map(Function<? super T, ? extends R> mapper) {
        return new Map<>(this, mapper);
    }

    /** Subscribes to the source each item maps to and merges their items. */
    public final <R> Observable<R> flatMap(Function<? super T, ? extends ObservableSource<? extends R>> mapper) {
        return new FlatMap<>(this, mapper);
    }

    public final Observable<T> filter(Predicate2<? super T> predicate) {
        return new Filter<>(this, predicate);
    }

    public final Observable<T> take(long count) {
        return new ObservableTake<>(this, count);
    }

    /** Replaces an error with the source the function returns for it. */
    public final Observable<T> onErrorResumeNext(Function<? super Throwable, ? extends ObservableSource<? extends T>> resume) {
        return new OnErrorResume<>(this, resume);
    }

    /** Subscribes to this source on the scheduler's thread. */
    public final Observable<T> subscribeOn(Scheduler scheduler) {
        return new SubscribeOn<>(this, scheduler);
    }

    /** Delivers the items and the terminal event on the scheduler's thread, in order. */
    public final Observable<T> observeOn(Scheduler scheduler) {
        return new ObserveOn<>(this, scheduler);
    }

    /** The create callback with the widest emitter and throws clause, shared by the create methods. */
    interface Body<T> {
        void subscribe(ObservableEmitter<T> emitter) throws Throwable;
    }

    /**
     * Runs a Body once per subscriber, each time with a new emitter.
     */
    static final class CreateSource<T> extends Observable<T> {
        final Body<T> body;

        CreateSource(Body<T> body) {
            this.body = body;
        }

        @Override
        public void subscribeActual(SimpleObserver<? super T> observer) {
            CreateEmitter<T> emitter = new CreateEmitter<>(observer);
            // The emitter goes downstream before the body runs, so the observer can dispose it
            // even before the first item. A throw from the body becomes onError, or goes to
            // ErrorPlugins if the emitter already ended.
            observer.onSubscribe(emitter);
            try {
                body.subscribe(emitter);
            } catch (Throwable e) {
                emitter.onError(e);
            }
        }
    }

    /**
     * One flag serves as both the disposed and the terminated state. After dispose or a terminal
     * event, items are dropped, a later onComplete is ignored and a later onError goes to
     * ErrorPlugins.
     */
    static final class CreateEmitter<T> implements ObservableEmitter<T>, Disposable3 {
        final SimpleObserver<? super T> downstream;
        final AtomicBoolean disposed = new AtomicBoolean();

        CreateEmitter(SimpleObserver<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onNext(T value) {
            // A null item is turned into an error and ends the stream, rather than being passed
            // on.
            if (value == null) {
                onError(new NullPointerException("onNext called with a null value."));
                return;
            }
            if (!disposed.get()) {
                downstream.onNext(value);
            }
        }

        @Override
        public void onError(Throwable error) {
            if (error == null) {
                error = new NullPointerException("onError called with a null Throwable.");
            }
            // The compare-and-set lets only the first terminal event through. For example,
            // onComplete followed by onError delivers the completion, and the error goes to
            // ErrorPlugins.
            if (disposed.compareAndSet(false, true)) {
                downstream.onError(error);
            } else {
                ErrorPlugins.onError(error);
            }
        }

        @Override
        public void onComplete() {
            if (disposed.compareAndSet(false, true)) {
                downstream.onComplete();
            }
        }

        @Override
        public void dispose() {
            disposed.set(true);
        }

        @Override
        public boolean isDisposed() {
            return disposed.get();
        }
    }

    /**
     * The item and the completion go through a CreateEmitter. A null item thus ends in onError. An
     * observer that disposes inside onSubscribe receives neither signal, since onNext checks the
     * flag and the compare-and-set in onComplete fails.
     */
    static final class Just<T> extends Observable<T> {
        final T item;

        Just(T item) {
            this.item = item;
        }

        @Override
        public void subscribeActual(SimpleObserver<? super T> observer) {
            CreateEmitter<T> emitter = new CreateEmitter<>(observer);
            observer.onSubscribe(emitter);
            emitter.onNext(item);
            emitter.onComplete();
        }
    }

    /** Base of the one-upstream observers below: forwards the handle and guards the terminal event. */
    abstract static class BaseObserver<T, R> implements SimpleObserver<T>, Disposable3 {
        final SimpleObserver<? super R> downstream;
        Disposable3 upstream;
        /**
         * Set by the first terminal event. After that the subclasses' onNext returns early, a
         * second onError goes to ErrorPlugins and a second onComplete is dropped.
         */
        boolean done;

        BaseObserver(SimpleObserver<? super R> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable3 d) {
            // The handle is kept, and this observer is handed downstream, only if
            // DisposableUtil.validate accepts it. A dispose from below then reaches the source
            // through this object.
            if (DisposableUtil.validate(upstream, d)) {
                upstream = d;
                downstream.onSubscribe(this);
            }
        }

        /**
         * Used when a user function throws. The upstream is disposed first so the source stops,
         * and then the error goes through onError, so the done guard applies.
         */
        void fail(Throwable e) {
            upstream.dispose();
            onError(e);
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

        /**
         * Depends on onSubscribe having stored upstream; before that, upstream is null.
         */
        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }

    static final class Map<T, R> extends AbstractPublisherSource<T, R> {
        final Function<? super T, ? extends R> mapper;

        Map(ObservableSource<T> source, Function<? super T, ? extends R> mapper) {
            super(source);
            this.mapper = mapper;
        }

        @Override
        public void subscribeActual(SimpleObserver<? super R> observer) {
            source.subscribe(new BaseObserver<T, R>(observer) {
                @Override
                public void onNext(T t) {
                    // After fail, items the source sends before it notices the dispose are dropped
                    // here.
                    if (done) {
                        return;
                    }
                    R v;
                    try {
                        v = mapper.apply(t);
                        // A null result is thrown inside the try, so it takes the same path as a
                        // throwing mapper: the upstream is disposed and the error goes downstream.
                        if (v == null) {
                            throw new NullPointerException("The mapper function returned a null value.");
                        }
                    } catch (Throwable e) {
                        fail(e);
                        return;
                    }
                    downstream.onNext(v);
                }
            });
        }
    }

    static final class Filter<T> extends AbstractPublisherSource<T, T> {
        final Predicate2<? super T> predicate;

        Filter(ObservableSource<T> source, Predicate2<? super T> predicate) {
            super(source);
            this.predicate = predicate;
        }

        @Override
        public void subscribeActual(SimpleObserver<? super T> observer) {
            source.subscribe(new BaseObserver<T, T>(observer) {
                @Override
                public void onNext(T t) {
                    if (done) {
                        return;
                    }
                    boolean pass;
                    try {
                        pass = predicate.test(t);
                    } catch (Throwable e) {
                        fail(e);
                        return;
                    }
                    // Items the predicate rejects are dropped without any signal.
                    if (pass) {
                        downstream.onNext(t);
                    }
                }
            });
        }
    }

    static final class OnErrorResume<T> extends AbstractPublisherSource<T, T> {
        final Function<? super Throwable, ? extends ObservableSource<? extends T>> resume;

        OnErrorResume(ObservableSource<T> source, Function<? super Throwable, ? extends ObservableSource<? extends T>> resume) {
            super(source);
            this.resume = resume;
        }

        @Override
        public void subscribeActual(SimpleObserver<? super T> observer) {
            // The downstream gets one handle for the whole life of the subscription. Each upstream
            // handle, first the source's and after a resume the new source's, is passed into it
            // through replace.
            SequentialDisposable handle = new SequentialDisposable();
            observer.onSubscribe(handle);
            source.subscribe(new SimpleObserver<T>() {
                // Only the first error resumes. For example, source fails with E1, resume(E1) is
                // subscribed, and if that fails with E2 the observer receives E2.
                boolean resumed;

                @Override
                public void onSubscribe(Disposable3 d) {
                    handle.replace(d);
                }

                @Override
                public void onNext(T t) {
                    observer.onNext(t);
                }

                @Override
                public void onError(Throwable e) {
                    if (resumed) {
                        observer.onError(e);
                        return;
                    }
                    resumed = true;
                    ObservableSource<? extends T> next;
                    try {
                        next = resume.apply(e);
                        if (next == null) {
                            throw new NullPointerException("The resume function returned a null source.");
                        }
                    } catch (Throwable ex) {
                        // If the resume function throws or returns null, that exception goes
                        // downstream instead of the original error.
                        observer.onError(ex);
                        return;
                    }
                    // The same observer is reused, so the new source's items, completion and
                    // handle take the same paths, and resumed blocks a second resume.
                    next.subscribe(this);
                }

                @Override
                public void onComplete() {
                    observer.onComplete();
                }
            });
        }
    }

    static final class FlatMap<T, R> extends AbstractPublisherSource<T, R> {
        final Function<? super T, ? extends ObservableSource<? extends R>> mapper;

        FlatMap(ObservableSource<T> source, Function<? super T, ? extends ObservableSource<? extends R>> mapper) {
            super(source);
            this.mapper = mapper;
        }

        @Override
        public void subscribeActual(SimpleObserver<? super R> observer) {
            source.subscribe(new MergeObserver<T, R>(observer, mapper));
        }
    }

    /**
     * Subscribes to every inner source and passes their items on one at a time (emitLock keeps
     * calls to downstream from overlapping). Completes when the upstream and every inner source
     * have completed; the first error disposes everything.
     */
    static final class MergeObserver<T, R> implements SimpleObserver<T>, Disposable3 {
        final SimpleObserver<? super R> downstream;
        final Function<? super T, ? extends ObservableSource<? extends R>> mapper;
        /**
         * Counts the upstream plus every inner that has not finished. Each completion subtracts
         * one. Example: upstream sends two items, so the count goes 1 to 3, and three completions
         * bring it back to 0, which triggers onComplete.
         */
        final AtomicInteger active = new AtomicInteger(1);
        /**
         * Handles of running inners, guarded by this object's monitor so dispose can cancel them.
         * An inner's handle is removed when it completes.
         */
        final Set<Disposable3> inners = new HashSet<>();
        /** Held only while an item goes downstream, so dispose never waits for an emitting thread. */
        final Object emitLock = new Object();
        Disposable3 upstream;
        /**
         * Set by dispose. It stops new mappings and the emission of items.
         */
        volatile boolean disposed;
        /**
         * Set by the first terminal event, under this object's monitor, so only one of onError or
         * onComplete reaches downstream.
         */
        volatile boolean terminated;

        MergeObserver(SimpleObserver<? super R> downstream, Function<? super T, ? extends ObservableSource<? extends R>> mapper) {
            this.downstream = downstream;
            this.mapper = mapper;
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
            if (disposed) {
                return;
            }
            ObservableSource<? extends R> inner;
            try {
                inner = mapper.apply(t);
                if (inner == null) {
                    throw new NullPointerException("The mapper returned a null ObservableSource");
                }
            } catch (Throwable e) {
                // The upstream is disposed before the error is reported. onError then also
                // disposes the inners.
                upstream.dispose();
                onError(e);
                return;
            }
            // The count goes up before the inner is subscribed. An inner that completes
            // synchronously inside subscribe would otherwise take the count from 1 to 0 and
            // complete while the upstream is still running.
            active.incrementAndGet();
            inner.subscribe(new InnerObserver());
        }

        @Override
        public void onError(Throwable e) {
            // The first error wins. Later errors, or an error after completion, go to
            // ErrorPlugins. Everything is disposed before the downstream hears of the error.
            synchronized (this) {
                if (terminated) {
                    ErrorPlugins.onError(e);
                    return;
                }
                terminated = true;
            }
            dispose();
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            innerDone();
        }

        void innerDone() {
            // Only the decrement that reaches zero goes on. The terminated check keeps it from
            // completing after an error.
            if (active.decrementAndGet() == 0) {
                synchronized (this) {
                    if (terminated) {
                        return;
                    }
                    terminated = true;
                }
                downstream.onComplete();
            }
        }

        /**
         * Inners may emit from different threads. The lock stops their downstream calls from
         * overlapping, and the state is rechecked inside it, so items arriving after termination
         * or dispose are dropped.
         */
        void emit(R value) {
            synchronized (emitLock) {
                if (!terminated && !disposed) {
                    downstream.onNext(value);
                }
            }
        }

        /**
         * Runs once. Handles are copied and cleared under the lock, then disposed outside it, so
         * no lock is held while sources run their dispose code.
         */
        @Override
        public void dispose() {
            Disposable3[] all;
            synchronized (this) {
                if (disposed) {
                    return;
                }
                disposed = true;
                all = inners.toArray(new Disposable3[0]);
                inners.clear();
            }
            // upstream is null until onSubscribe has run.
            if (upstream != null) {
                upstream.dispose();
            }
            for (Disposable3 d : all) {
                d.dispose();
            }
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        final class InnerObserver implements SimpleObserver<R> {
            Disposable3 handle;

            @Override
            public void onSubscribe(Disposable3 d) {
                // The handle is kept so onComplete can remove it. An inner that subscribes after
                // dispose is disposed at once instead of being tracked.
                handle = d;
                synchronized (MergeObserver.this) {
                    if (!disposed) {
                        inners.add(d);
                        return;
                    }
                }
                d.dispose();
            }

            @Override
            public void onNext(R r) {
                emit(r);
            }

            @Override
            public void onError(Throwable e) {
                // An error from any inner ends the whole merge.
                MergeObserver.this.onError(e);
            }

            @Override
            public void onComplete() {
                // Removing the handle before innerDone keeps the set limited to inners still
                // running.
                synchronized (MergeObserver.this) {
                    inners.remove(handle);
                }
                innerDone();
            }
        }
    }

    static final class Zip<A, B, R> extends Observable<R> {
        final ObservableSource<? extends A> first;
        final ObservableSource<? extends B> second;
        final Combiner<? super A, ? super B, ? extends R> zipper;

        Zip(ObservableSource<? extends A> first, ObservableSource<? extends B> second, Combiner<? super A, ? super B, ? extends R> zipper) {
            this.first = first;
            this.second = second;
            this.zipper = zipper;
        }

        @Override
        public void subscribeActual(SimpleObserver<? super R> observer) {
            // The coordinator goes downstream before either side subscribes. The first source is
            // fully subscribed before the second. A synchronous first source may therefore emit
            // everything and complete before the second starts, and its items wait in firstQueue.
            ZipCoordinator<A, B, R> zc = new ZipCoordinator<>(observer, zipper);
            observer.onSubscribe(zc);
            first.subscribe(zc.new Side<A>(zc.firstQueue));
            second.subscribe(zc.new Side<B>(zc.secondQueue));
        }
    }

    static final class ZipCoordinator<A, B, R> implements Disposable3 {
        final SimpleObserver<? super R> downstream;
        final Combiner<? super A, ? super B, ? extends R> zipper;
        /**
         * Unbounded. The faster side's items wait here until the other side supplies a partner.
         * Typed as Object because the two sides hold different item types.
         */
        final Queue<Object> firstQueue = new ArrayDeque<>();
        final Queue<Object> secondQueue = new ArrayDeque<>();
        /**
         * Handles of both sides, so dispose can cancel the one still running.
         */
        final Set<Disposable3> handles = new HashSet<>();
        boolean firstDone;
        boolean secondDone;
        boolean terminated;
        volatile boolean disposed;

        ZipCoordinator(SimpleObserver<? super R> downstream, Combiner<? super A, ? super B, ? extends R> zipper) {
            this.downstream = downstream;
            this.zipper = zipper;
        }

        /**
         * Pairs queue heads for as long as both queues hold items, then checks whether the zip can
         * end. Example: first sends a, b and completes, second sends 1. This gives the pair (a,
         * 1), and b waits. When second completes with an empty queue, the stream completes and b
         * is discarded.
         */
        @SuppressWarnings("unchecked")
        synchronized void drain() {
            while (!terminated && !disposed) {
                if (!firstQueue.isEmpty() && !secondQueue.isEmpty()) {
                    R v;
                    try {
                        // The casts hold because Zip subscribes only a Side of A to firstQueue and
                        // only a Side of B to secondQueue.
                        v = zipper.apply((A) firstQueue.poll(), (B) secondQueue.poll());
                        if (v == null) {
                            throw new NullPointerException("The zipper returned a null value");
                        }
                    } catch (Throwable e) {
                        // fail locks the same monitor that drain already holds, which Java
                        // monitors allow.
                        fail(e);
                        return;
                    }
                    downstream.onNext(v);
                } else {
                    if ((firstDone && firstQueue.isEmpty()) || (secondDone && secondQueue.isEmpty())) {
                        terminated = true;
                        // Disposing before onComplete cancels the side that has not finished.
                        dispose();
                        downstream.onComplete();
                    }
                    return;
                }
            }
        }

        /**
         * The first terminal event wins. Later errors go to ErrorPlugins.
         */
        synchronized void fail(Throwable e) {
            if (terminated) {
                ErrorPlugins.onError(e);
                return;
            }
            terminated = true;
            dispose();
            downstream.onError(e);
        }

        /**
         * May run more than once. A repeat call finds the set empty and disposes nothing.
         */
        @Override
        public void dispose() {
            Disposable3[] all;
            synchronized (this) {
                disposed = true;
                all = handles.toArray(new Disposable3[0]);
                handles.clear();
            }
            for (Disposable3 d : all) {
                d.dispose();
            }
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        final class Side<X> implements SimpleObserver<X> {
            final Queue<Object> queue;

            Side(Queue<Object> queue) {
                this.queue = queue;
            }

            @Override
            public void onSubscribe(Disposable3 d) {
                // A side that subscribes after dispose is disposed at once rather than tracked.
                synchronized (ZipCoordinator.this) {
                    if (!disposed) {
                        handles.add(d);
                        return;
                    }
                }
                d.dispose();
            }

            @Override
            public void onNext(X x) {
                // Offering and draining under one lock keeps pairs in arrival order across both
                // sides. After termination, items are still queued but never paired.
                synchronized (ZipCoordinator.this) {
                    queue.offer(x);
                    drain();
                }
            }

            @Override
            public void onError(Throwable e) {
                fail(e);
            }

            @Override
            public void onComplete() {
                synchronized (ZipCoordinator.this) {
                    // The queue's identity tells which side this is.
                    if (queue == firstQueue) {
                        firstDone = true;
                    } else {
                        secondDone = true;
                    }
                    drain();
                }
            }
        }
    }

    static final class SubscribeOn<T> extends AbstractPublisherSource<T, T> {
        final Scheduler scheduler;

        SubscribeOn(ObservableSource<T> source, Scheduler scheduler) {
            super(source);
            this.scheduler = scheduler;
        }

        @Override
        public void subscribeActual(SimpleObserver<? super T> observer) {
            // The parent goes downstream before the work is scheduled, so the downstream can
            // cancel even before the source is subscribed. The source is subscribed on the
            // scheduler's thread.
            SubscribeOnObserver<T> parent = new SubscribeOnObserver<>(observer);
            observer.onSubscribe(parent);
            DisposableUtil.setOnce(parent.task, scheduler.scheduleDirect(() -> source.subscribe(parent)));
        }
    }

    static final class SubscribeOnObserver<T> implements SimpleObserver<T>, Disposable3 {
        final SimpleObserver<? super T> downstream;
        /**
         * upstream holds the source's handle and task holds the scheduled work. dispose clears
         * both, so cancelling works whether or not the task has run.
         */
        final AtomicReference<Disposable3> upstream = new AtomicReference<>();
        final AtomicReference<Disposable3> task = new AtomicReference<>();

        SubscribeOnObserver(SimpleObserver<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable3 d) {
            DisposableUtil.setOnce(upstream, d);
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            DisposableUtil.dispose(upstream);
            DisposableUtil.dispose(task);
        }

        /**
         * Only the task's handle is checked.
         */
        @Override
        public boolean isDisposed() {
            return DisposableUtil.isDisposed(task.get());
        }
    }

    static final class ObserveOn<T> extends AbstractPublisherSource<T, T> {
        final Scheduler scheduler;

        ObserveOn(ObservableSource<T> source, Scheduler scheduler) {
            super(source);
            this.scheduler = scheduler;
        }

        @Override
        public void subscribeActual(SimpleObserver<? super T> observer) {
            // Each subscription gets its own worker. The worker is disposed after the terminal
            // event or on dispose.
            source.subscribe(new ObserveOnObserver<>(observer, scheduler.createWorker()));
        }
    }

    /**
     * Queues the signals and drains them on the worker; the counter makes sure only one drain runs
     * at a time, so the items keep their order.
     */
    static final class ObserveOnObserver<T> extends AtomicInteger implements SimpleObserver<T>, Disposable3, Runnable {
        final SimpleObserver<? super T> downstream;
        final Scheduler.Worker worker;
        final Queue<T> queue = new ConcurrentLinkedQueue<>();
        Disposable3 upstream;
        volatile boolean done;
        volatile boolean disposed;
        /**
         * Written before the volatile done, so a drain that reads done as true also sees the
         * error.
         */
        Throwable error;

        ObserveOnObserver(SimpleObserver<? super T> downstream, Scheduler.Worker worker) {
            this.downstream = downstream;
            this.worker = worker;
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
            // After a terminal event, further items are ignored.
            if (done) {
                return;
            }
            queue.offer(t);
            schedule();
        }

        @Override
        public void onError(Throwable e) {
            if (done) {
                ErrorPlugins.onError(e);
                return;
            }
            error = e;
            done = true;
            schedule();
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            schedule();
        }

        /**
         * Only the step from 0 to 1 schedules a drain. Later increments tell the running drain to
         * loop again.
         */
        void schedule() {
            if (getAndIncrement() == 0) {
                worker.schedule(this);
            }
        }

        @Override
        public void run() {
            // missed tracks the requests not yet answered. Example: a drain starts at count 1 and
            // two items arrive while it runs, raising the count to 3. After the queue empties,
            // addAndGet(-1) gives 2, so the drain loops again. The next addAndGet(-2) gives 0, and
            // it exits.
            int missed = 1;
            for (;;) {
                for (;;) {
                    if (disposed) {
                        queue.clear();
                        return;
                    }
                    // done is read before polling. An item offered before done was set is then
                    // already visible, so "done with an empty poll" really means nothing is left.
                    boolean d = done;
                    T v = queue.poll();
                    if (d && v == null) {
                        // Marking the observer disposed here makes a later dispose call do
                        // nothing.
                        disposed = true;
                        Throwable e = error;
                        if (e != null) {
                            downstream.onError(e);
                        } else {
                            downstream.onComplete();
                        }
                        worker.dispose();
                        return;
                    }
                    if (v == null) {
                        break;
                    }
                    downstream.onNext(v);
                }
                missed = addAndGet(-missed);
                if (missed == 0) {
                    return;
                }
            }
        }

        @Override
        public void dispose() {
            if (!disposed) {
                disposed = true;
                upstream.dispose();
                worker.dispose();
                // If no drain is running, the queue is cleared here. Otherwise the running drain
                // sees disposed and clears it. Either way the counter stays above zero, so later
                // signals never schedule another drain.
                if (getAndIncrement() == 0) {
                    queue.clear();
                }
            }
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }

    /** The observer behind subscribe(): drops items and reports an error to {@link ErrorPlugins}. */
    static final class LambdaObserver<T> extends AtomicReference<Disposable3> implements SimpleObserver<T>, Disposable3 {
        @Override
        public void onSubscribe(Disposable3 d) {
            // setOnce stores the upstream handle so dispose can reach it.
            DisposableUtil.setOnce(this, d);
        }

        @Override
        public void onNext(T t) {
            // a bare subscribe() runs the source for its effects; the items are not wanted
        }

        @Override
        public void onError(Throwable e) {
            // A terminal event marks this observer disposed without disposing the upstream, which
            // has already finished, so isDisposed reports true afterwards.
            lazySet(DisposableUtil.DISPOSED);
            ErrorPlugins.onError(e);
        }

        @Override
        public void onComplete() {
            lazySet(DisposableUtil.DISPOSED);
        }

        @Override
        public void dispose() {
            DisposableUtil.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return get() == DisposableUtil.DISPOSED;
        }
    }
}
