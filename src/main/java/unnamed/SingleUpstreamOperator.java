package unnamed;

/**
 * Base class of Observables that wrap an upstream source
 *
 * @param <T> the source element type
 * @param <R> the result element type
 */
public abstract class SingleUpstreamOperator<T, R> extends Maybe<R> implements UpstreamSource<T> {

    /**
     * The upstream fixed at construction and returned unchanged by source().
     */
    public final MaybeSource<T> source;

    public SingleUpstreamOperator(MaybeSource<T> source) {
        this.source = source;
    }

    @Override
    public final MaybeSource<T> source() {
        return source;
    }
}
