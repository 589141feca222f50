/*
 * Collects every item of an observable source into one collection and emits it as a single success
 * value when the source completes. A new collection is obtained from the supplier on each
 * subscription, then filled by a CollectionObserver. That observer forwards an error in place of
 * the collection.
 */
package unnamed;

import java.util.Collection;
import java.util.concurrent.Callable;

/**
 * Maps the upstream elements into a single collection.
 *
 * @param <T> the element type of the source
 * @param <U> the output collection type.
 */

public final class ObservableToCollection<T, U extends Collection<? super T>> extends Single<U> implements FuseToObservable<U> {
    public final ObservableSource<T> source;

    public final Callable<U> collectionSupplier;

    /**
     * The supplier from CollectionSuppliers.arrayListSupplier is given the capacity hint for each
     * new list.
     */
    public ObservableToCollection(ObservableSource<T> source, final int defaultCapacityHint) {
        this.source = source;
        this.collectionSupplier = CollectionSuppliers.arrayListSupplier(defaultCapacityHint);
    }

    public ObservableToCollection(ObservableSource<T> source, Callable<U> collectionSupplier) {
        this.source = source;
        this.collectionSupplier = collectionSupplier;
    }

    @Override
    public void subscribeActual(SingleObserver<? super U> observer) {
        U collection;

        try {
            // A supplier that returns null or throws ends the subscription with that error, and
            // the source is never subscribed.
            collection = java.util.Objects.requireNonNull(collectionSupplier.call(), "The collectionSupplier returned a null collection. Null values are generally not allowed in 2.x operators and sources.");
        } catch (Throwable e) {
            // Fatal errors are rethrown by ErrorPlugins.throwIfFatal, and only the rest reach the
            // observer.
            ErrorPlugins.throwIfFatal(e);
            ErrorHandler.error(e, observer);
            return;
        }

        // Each subscriber gets its own collection, so two subscriptions never share items.
        source.subscribe(new CollectionObserver<T, U>(observer, collection));
    }

    @Override
    public Observable<U> asSingle() {
        // Uses the same source and supplier for the Observable form.
        return new ObservableToCollectionSingle<T, U>(source, collectionSupplier);
    }

    public static final class CollectionObserver<T, U extends Collection<? super T>> implements SimpleObserver<T>, Disposable3 {

        public final SingleObserver<? super U> downstream;

        /**
         * This field is cleared on a terminal event, so the observer no longer holds the
         * collection afterwards.
         */
        public U collection;

        public Disposable3 upstream;

        public CollectionObserver(SingleObserver<? super U> actual, U collection) {
            this.downstream = actual;
            this.collection = collection;
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable3 d) {
            if (DisposableUtil.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            // Items are added in arrival order. Whether duplicates are kept depends on the
            // collection type.
            collection.add(t);
        }

        @Override
        public void onError(Throwable t) {
            // On error, the partly filled collection is discarded and never emitted.
            collection = null;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            U c = collection;
            // The collection is read into a local first, so the field is already null when
            // onSuccess runs.
            collection = null;
            downstream.onSuccess(c);
        }
    }
}
