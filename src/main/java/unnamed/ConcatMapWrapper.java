package unnamed;

/**
 * Maps each 'rail' of the upstream output to a Publisher.
 *
 * @param <T> the upstream element type
 * @param <R> the result element type
 */
public final class ConcatMapWrapper<T, R> extends gf5<R> {

    public final gf5<T> source;

    public final tn2<? super T, ? extends wt5<? extends R>> mapper;

    public final boolean delayError;

    public final int maxConcurrency;

    public final int prefetch;

    public ConcatMapWrapper(gf5<T> source,
                            tn2<? super T, ? extends wt5<? extends R>> mapper, boolean delayError, int maxConcurrency,
                            int prefetch) {
        this.source = source;
        this.mapper = mapper;
        this.delayError = delayError;
        this.maxConcurrency = maxConcurrency;
        this.prefetch = prefetch;
    }

    @Override
    public int M() {
        // The rail count always equals the source's.
        return source.M();
    }

    @Override
    public void X(j77<? super R>[] subscribers) {
        // When b0 rejects the array, nothing is subscribed.
        if (b0(subscribers)) {
            int n = subscribers.length;
            @SuppressWarnings("unchecked")
            j77<T>[] parents = new j77[n];

            for (int i = 0; i < n; i++) {
                // parents[i] wraps subscribers[i] one-to-one. Each rail gets the same mapper,
                // delayError, maxConcurrency and prefetch.
                parents[i] = x82.p9(subscribers[i], mapper, delayError, maxConcurrency, prefetch);
            }

            source.X(parents);
        }
    }
}
