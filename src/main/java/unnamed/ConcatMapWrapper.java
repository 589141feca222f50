package unnamed;

/**
 * Maps each 'rail' of the upstream output to a Publisher.
 *
 * @param <T> the upstream element type
 * @param <R> the result element type
 */
public final class ConcatMapWrapper<T, R> extends ParallelFlowable<R> {

    public final ParallelFlowable<T> source;

    public final Function<? super T, ? extends Publisher<? extends R>> mapper;

    public final boolean delayError;

    public final int maxConcurrency;

    public final int prefetch;

    public ConcatMapWrapper(ParallelFlowable<T> source,
                            Function<? super T, ? extends Publisher<? extends R>> mapper, boolean delayError, int maxConcurrency,
                            int prefetch) {
        this.source = source;
        this.mapper = mapper;
        this.delayError = delayError;
        this.maxConcurrency = maxConcurrency;
        this.prefetch = prefetch;
    }

    @Override
    public int parallelism() {
        // The rail count always equals the source's.
        return source.parallelism();
    }

    @Override
    public void subscribe(Subscriber<? super R>[] subscribers) {
        // When validate rejects the array, nothing is subscribed.
        if (validate(subscribers)) {
            int n = subscribers.length;
            @SuppressWarnings("unchecked")
            Subscriber<T>[] parents = new Subscriber[n];

            for (int i = 0; i < n; i++) {
                // parents[i] wraps subscribers[i] one-to-one. Each rail gets the same mapper,
                // delayError, maxConcurrency and prefetch.
                parents[i] = FlowableFlatMap.subscribe(subscribers[i], mapper, delayError, maxConcurrency, prefetch);
            }

            source.subscribe(parents);
        }
    }
}
