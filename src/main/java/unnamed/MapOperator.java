package unnamed;

/**
 * Transforms the source using a mapper function.
 * @param <T> the input data type
 * @param <R> the output data type
 */
public final class MapOperator<T, R> implements ReactiveStream.OnSubscribeSource<R> {

    public final ReactiveStream<T> upstream;

    public final SingleArgFunction<? super T, ? extends R> mapper;

    public MapOperator(ReactiveStream<T> upstream, SingleArgFunction<? super T, ? extends R> mapper) {
        this.upstream = upstream;
        this.mapper = mapper;
    }

    @Override
    public void call(StreamSubscriber<? super R> subscriber) {
        MapSubscriber<T, R> parent = new MapSubscriber<>(subscriber, mapper);
        // parent is passed to subscriber.b before the upstream subscription starts.
        subscriber.add(parent);
        upstream.subscribe(parent);
    }

    public static final class MapSubscriber<T, R> extends StreamSubscriber<T> {
        public final StreamSubscriber<? super R> downstream;

        public final SingleArgFunction<? super T, ? extends R> mapFunc;

        public boolean done;

        public MapSubscriber(StreamSubscriber<? super R> downstream,
                             SingleArgFunction<? super T, ? extends R> mapFunc) {
            this.downstream = downstream;
            this.mapFunc = mapFunc;
        }

        @Override
        public void onNext(T o) {
            R result;
            try {
                result = mapFunc.call(o);
            } catch (Throwable ex) {
                // On mapper failure, upstream is unsubscribed and the error carries the failing
                // item via OnErrorValues.addValueAsLastCause. No further items are forwarded.
                ErrorPlugins.throwIfFatal(ex);
                unsubscribe();
                onError(OnErrorValues.addValueAsLastCause(ex, o));
                return;
            }

            downstream.onNext(result);
        }

        @Override
        public void onError(Throwable e) {
            // After a terminal error, later errors go to ErrorPlugins.onError instead of downstream.
            if (done) {
                ErrorPlugins.onError(e);
                return;
            }
            done = true;
            downstream.onError(e);
        }

        @Override
        public void onCompleted() {
            if (done) {
                return;
            }
            downstream.onCompleted();
        }
    }
}
