/*
 * Subscribes to a single source at most once and replays its one result to observers, including
 * late ones. Observers live in a copy-on-write array swapped by compare-and-set. The first
 * subscriber triggers the upstream subscription, and the result swaps the array for TERMINATED and
 * reaches each observer not yet disposed. Subscribers that find TERMINATED are answered at once
 * from the stored value or error.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class SingleCache<T> extends Single<T> implements SingleObserver<T> {

    public final SingleValueSource<? extends T> source;

    /**
     * Counts subscribe calls; only the call that moves it from 0 subscribes to the source.
     */
    public final AtomicInteger wip;
    public final AtomicReference<CacheDisposable<T>[]> observers;

    public T value;
    public Throwable error;

    @SuppressWarnings("rawtypes")
    public static final CacheDisposable[] EMPTY = new CacheDisposable[0];
    /**
     * Has the same length as EMPTY and is told apart only by identity; once the array is
     * TERMINATED, add refuses new observers.
     */
    @SuppressWarnings("rawtypes")
    public static final CacheDisposable[] TERMINATED = new CacheDisposable[0];

    public SingleCache(SingleValueSource<? extends T> source) {
        this.source = source;
        this.wip = new AtomicInteger();
        this.observers = new AtomicReference<CacheDisposable<T>[]>(EMPTY);
    }

    public boolean add(CacheDisposable<T> observer) {
        for (;;) {
            // Retries until the swap wins, copying the current array plus one slot each time,
            // since another thread may have changed it in the meantime.
            CacheDisposable<T>[] a = observers.get();
            if (a == TERMINATED) {
                return false;
            }
            int n = a.length;

            @SuppressWarnings("unchecked")
            CacheDisposable<T>[] b = new CacheDisposable[n + 1];
            System.arraycopy(a, 0, b, 0, n);
            b[n] = observer;
            if (observers.compareAndSet(a, b)) {
                return true;
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void remove(CacheDisposable<T> observer) {
        for (;;) {
            CacheDisposable<T>[] a = observers.get();
            int n = a.length;
            // Covers both EMPTY and TERMINATED, so a removal after termination leaves TERMINATED
            // in place.
            if (n == 0) {
                return;
            }

            int j = -1;
            for (int i = 0; i < n; i++) {
                if (a[i] == observer) {
                    j = i;
                    break;
                }
            }

            if (j < 0) {
                return;
            }
            CacheDisposable<T>[] b;
            if (n == 1) {
                b = EMPTY;
            } else {
                b = new CacheDisposable[n - 1];
                System.arraycopy(a, 0, b, 0, j);
                // Copies the parts before and after j; removing index 1 of 4 keeps elements 0, 2
                // and 3.
                System.arraycopy(a, j + 1, b, j, n - j - 1);
            }
            if (observers.compareAndSet(a, b)) {
                return;
            }
        }
    }

    @Override
    public void subscribeActual(final SingleObserver<? super T> observer) {
        CacheDisposable<T> parent = new CacheDisposable<T>(observer, this);
        observer.onSubscribe(parent);
        if (add(parent)) {
            // The observer may have disposed inside onSubscribe, before it was in the array, so it
            // is removed again here; the source is still subscribed for the other observers.
            if (parent.isDisposed()) {
                remove(parent);
            }
            if (wip.getAndIncrement() != 0) {
                return;
            }
            source.subscribe(this);
            return;
        }
        // add failed, so a result exists. value and error are written before the array becomes
        // TERMINATED, and a null error means success.
        Throwable ex = error;
        if (ex != null) {
            observer.onError(ex);
        } else {
            observer.onSuccess(value);
        }
    }

    @Override
    public void onSubscribe(Disposable3 d) {
        // ignored
    }

    @Override
    public void onSuccess(T value) {
        this.value = value;
        for (CacheDisposable<T> inner : observers.getAndSet(TERMINATED)) {
            if (!inner.isDisposed()) {
                inner.observer.onSuccess(value);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        error = e;
        for (CacheDisposable<T> inner : observers.getAndSet(TERMINATED)) {
            if (!inner.isDisposed()) {
                inner.observer.onError(e);
            }
        }
    }

    public static final class CacheDisposable<T> extends AtomicBoolean implements Disposable3 {
        private static final long serialVersionUID = 7514387411091976596L;

        public final SingleObserver<? super T> observer;
        public final SingleCache<T> parent;

        public CacheDisposable(SingleObserver<? super T> actual, SingleCache<T> parent) {
            this.observer = actual;
            this.parent = parent;
        }

        @Override
        public void dispose() {
            if (compareAndSet(false, true)) {
                parent.remove(this);
            }
        }

        @Override
        public boolean isDisposed() {
            return get();
        }
    }
}
