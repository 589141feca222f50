package unnamed;

/** Base of an operator that wraps one upstream source and emits type U. */
public abstract class AbstractPublisherSource<T, U> extends Observable<U> {
    protected final ObservableSource<T> source;

    public AbstractPublisherSource(ObservableSource<T> source) {
        this.source = source;
    }
}
