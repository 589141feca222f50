/*
 * Adds a flattening step to each rail of a parallel flow: each upstream value is mapped to an
 * Iterable and its elements are emitted in order on the same rail. Subscribing wraps every
 * downstream rail subscriber and then subscribes the wrapped array to the source.
 */
package unnamed;

public final class FlatMapIterable<T,R> extends ParallelFlowable<R> {

    public final ParallelFlowable<T> source;

    public final Mapper<? super T, ? extends Iterable<? extends R>> mapper;

    public final int prefetch;

    public FlatMapIterable(ParallelFlowable<T> source, Mapper<? super T, ? extends Iterable<? extends R>> mapper, int prefetch) {
        this.source = source;
        this.mapper = mapper;
        this.prefetch = prefetch;
    }

    @Override
    public int parallelism() {
        return this.source.parallelism();
    }

    @Override
    public void subscribe(Subscriber<? super R>[] subscribers) {
        // Wraps and subscribes only when validate accepts the subscriber array.
        if (this.validate(subscribers)) {
            int n = subscribers.length;
            Subscriber[] parents = new Subscriber[n];

            for(int i = 0; i < n; ++i) {
                // Each rail gets its own wrapper, and all wrappers share the same mapper and
                // prefetch.
                parents[i] = FlattenIterable.createSubscriber(subscribers[i], this.mapper, this.prefetch);
            }

            this.source.subscribe(parents);
        }

    }
}
