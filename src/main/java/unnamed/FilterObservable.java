/*
 * Reduces a source sequence to a single Boolean: true when the source completes with every item
 * passing the predicate, and false at the first item that fails. subscribeActual wraps the
 * downstream observer in a FilterObserver, which tests each item as it arrives. On a mismatch the
 * FilterObserver disposes the upstream and ends downstream with false. The done flag lets at most
 * one result and one terminal signal reach downstream.
 */
package unnamed;

public final class FilterObservable<T> extends AbstractTakeUntilSource<T, Boolean> {
    
    public final Predicate2<? super T> predicate;

    public FilterObservable(ObservableSource<T> source, Predicate2<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(Observer2<? super Boolean> t) {
        source.subscribe(new FilterObserver<T>(t, predicate));
    }

    public static final class FilterObserver<T> implements Observer2<T>, Disposable2 {

        public final Observer2<? super Boolean> downstream;
        
        public final Predicate2<? super T> predicate;
        
        public Disposable2 upstream;
        
        public boolean done;
        
        public FilterObserver(Observer2<? super Boolean> actual, Predicate2<? super T> predicate) {
            this.downstream = actual;
            this.predicate = predicate;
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
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            
            // An empty source completes with no mismatch, so it yields true.
            downstream.onNext(true);
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            if (done) {
                // Signals arriving after termination cannot go downstream, so they go to the
                // global error handler.
                ErrorPlugins.onError(e);
                return;
            }
            done = true;
            downstream.onError(e);
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            
            boolean match;
            try {
                match = predicate.test(t);
            } catch (Throwable ex) {
                ErrorPlugins.throwIfFatal(ex);
                // The upstream is disposed before the error is reported, so it stops emitting to
                // this observer.
                upstream.dispose();
                onError(ex);
                return;
            }
            
            if (!match) {
                done = true;
                upstream.dispose();
                downstream.onNext(false);
                downstream.onComplete();
            }
        }

        @Override
        public void onSubscribe(Disposable2 d) {
            if (DisposableUtil.validate(upstream, d)) {
                upstream = d;
                downstream.onSubscribe(this);
            }
        }
        
        
    }
}
