/*
 * Adapts an ObservableSource to a SingleSource by subscribing the source with the observer wrapped
 * in a SafeObserverWrapper, doing nothing until subscribeActual is called.
 */
package unnamed;

public final class ObservableFromSource<T> extends SingleSource<T> {
    public final ObservableSource<T> source;

    public ObservableFromSource(ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(final Observer2<? super T> observer) {
        source.subscribe(new SafeObserver.SafeObserverWrapper<T>(observer));
    }

}
