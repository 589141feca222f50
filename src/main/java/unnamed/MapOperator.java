package unnamed;

/**
 * Transforms the source using a mapper function.
 * @param <T> the input data type
 * @param <R> the output data type
 */
public final class MapOperator<T, R> implements qp6.t<R> {

    public final qp6<T> upstream;

    public final qm2<? super T, ? extends R> mapper;

    public MapOperator(qp6<T> upstream, qm2<? super T, ? extends R> mapper) {
        this.upstream = upstream;
        this.mapper = mapper;
    }

    @Override
    public void call(lv6<? super R> subscriber) {
        MapSubscriber<T, R> parent = new MapSubscriber<>(subscriber, mapper);
        // parent is passed to subscriber.b before the upstream subscription starts.
        subscriber.b(parent);
        upstream.l0(parent);
    }

    public static final class MapSubscriber<T, R> extends lv6<T> {
        public final lv6<? super R> downstream;

        public final qm2<? super T, ? extends R> mapFunc;

        public boolean done;

        public MapSubscriber(lv6<? super R> downstream,
                             qm2<? super T, ? extends R> mapFunc) {
            this.downstream = downstream;
            this.mapFunc = mapFunc;
        }

        @Override
        public void e(T o) {
            R result;
            try {
                result = mapFunc.call(o);
            } catch (Throwable ex) {
                // On mapper failure, upstream is unsubscribed and the error carries the failing
                // item via e65.a. No further items are forwarded.
                vu1.e(ex);
                unsubscribe();
                onError(e65.a(ex, o));
                return;
            }

            downstream.e(result);
        }

        @Override
        public void onError(Throwable e) {
            // After a terminal error, later errors go to yb6.I instead of downstream.
            if (done) {
                yb6.I(e);
                return;
            }
            done = true;
            downstream.onError(e);
        }
    }
}
