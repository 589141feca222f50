package unnamed;

/** Base of an Observer2-side operator that wraps one upstream source and emits type U. */
public abstract class AbstractTakeUntilSource<T, U> extends SingleSource<U> {
    protected final ObservableSource<T> source;

    public AbstractTakeUntilSource(ObservableSource<T> source) {
        this.source = source;
    }
}
