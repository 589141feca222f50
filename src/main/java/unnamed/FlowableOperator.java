package unnamed;

/** Base of an operator that wraps one upstream {@link Flowable2} and emits type R. */
public abstract class FlowableOperator<T, R> extends Flowable2<R> {
    protected final Flowable2<T> source;

    public FlowableOperator(Flowable2<T> source) {
        this.source = java.util.Objects.requireNonNull(source, "source is null");
    }
}
