/*
 * subscribeActual first obtains the collection from the supplier, and only then subscribes an
 * inner observer to the source. That observer's buffer holds the collection: onNext adds each
 * item, and onComplete passes the whole buffer downstream, then completes.
 */
package unnamed;

import java.util.Collection;
import java.util.concurrent.Callable;

/**
 * Collects the upstream's items into a fresh collection per subscriber and emits that collection
 * as the one item when the upstream completes.
 */
public final class ObservableToCollectionSingle<T, U extends Collection<? super T>> extends AbstractPublisherSource<T, U> {
    final Callable<U> collectionSupplier;

    public ObservableToCollectionSingle(ObservableSource<T> source, Callable<U> collectionSupplier) {
        super(source);
        this.collectionSupplier = collectionSupplier;
    }

    @Override
    public void subscribeActual(SimpleObserver<? super U> observer) {
        // If the supplier throws or returns null, the error goes straight to the observer and the
        // source is never subscribed.
        U collection;
        try {
            collection = java.util.Objects.requireNonNull(collectionSupplier.call(), "The collectionSupplier returned a null collection.");
        } catch (Throwable e) {
            ErrorPlugins.throwIfFatal(e);
            ErrorHandler.error(e, observer);
            return;
        }
        source.subscribe(new Observable.BaseObserver<T, U>(observer) {
            U buffer = collection;

            @Override
            public void onNext(T t) {
                buffer.add(t);
            }

            @Override
            public void onError(Throwable e) {
                buffer = null;
                super.onError(e);
            }

            @Override
            public void onComplete() {
                // done comes from BaseObserver and guards against a second terminal call. A source
                // that completes with no items yields the empty collection.
                if (!done) {
                    U c = buffer;
                    // The reference is cleared before emitting, so the observer is the only holder
                    // of the collection afterwards.
                    buffer = null;
                    downstream.onNext(c);
                    super.onComplete();
                }
            }
        });
    }
}
