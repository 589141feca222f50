package unnamed;

import java.util.concurrent.Callable;

/**
 * Helper utility class to support Callable inputs to the flatMap operator.
 *
 */
public final class FlatMapHelper {

    /** Utility class. */
    public FlatMapHelper() {
        // Always throws, so no instance can exist even though the constructor is public.
        throw new IllegalStateException("No instances!");
    }

    /**
     * The mapper runs in E5 for each subscriber, not when this method is called.
     */
    public static <T, U> z42<U> flatMapDeferred(final T value, final nn2<? super T, ? extends wt5<? extends U>> mapper) {
        return dc6.R(new DeferredFlatMap<T, U>(value, mapper));
    }

    public static final class DeferredFlatMap<T, R> extends z42<R> {

        public final T value;

        public final nn2<? super T, ? extends wt5<? extends R>> mapper;

        public DeferredFlatMap(T value, nn2<? super T, ? extends wt5<? extends R>> mapper) {
            this.value = value;
            this.mapper = mapper;
        }


        @Override
        public void E5(j77<? super R> s) {
            wt5<? extends R> p;
            try {
                // A null from the mapper is turned into an error carrying this message.
                p = hs4.f(mapper.apply(value), "The mapper returned a null Publisher");
            } catch (Throwable e) {
                yr1.i(e, s);
                return;
            }

            // Scalar shortcut: the Callable's value is emitted as one item through oe6 instead of
            // subscribing. A null value completes the subscriber empty.
            if (p instanceof Callable) {
                R v;

                try {
                    v = ((Callable<R>)p).call();
                } catch (Throwable e) {
                    wu1.b(e);
                    yr1.i(e, s);
                    return;
                }
                if (v == null) {
                    yr1.g(s);
                    return;
                }
                s.g(new oe6<R>(s, v));
            } else {
                p.j(s);
            }
        }
    }

    /**
     * Subscribes to the Publisher and base on its type it emits the single constant value
     * or routes the Subscriber to it for regular subscription.
     * @param <T> the element type of the source
     * @param <R> the result type
     * @param source the source Publisher
     * @param subscriber the target Subscriber
     * @param mapper the function returning a Flowable potentially a scalar Callable
     * @return true if flatMap optimization was performed
     */
    @SuppressWarnings("unchecked")
    public static <T, R> boolean tryScalarFlatMap(wt5<T> source,
                                                  j77<? super R> subscriber, nn2<? super T, ? extends wt5<? extends R>> mapper) {
        // Returns false only when source is not a Callable, and the caller must then subscribe
        // normally. On every true path the subscriber has already been terminated, given a value,
        // or subscribed.
        if (source instanceof Callable) {
            T t;

            try {
                t = ((Callable<T>)source).call();
            } catch (Throwable e) {
                wu1.b(e);
                yr1.i(e, subscriber);
                return true;
            }

            // A null source value completes the subscriber without calling the mapper.
            if (t == null) {
                yr1.g(subscriber);
                return true;
            }

            wt5<? extends R> p;

            try {
                p = hs4.f(mapper.apply(t), "The mapper returned a null Publisher");
            } catch (Throwable e) {
                wu1.b(e);
                yr1.i(e, subscriber);
                return true;
            }

            // Same scalar shortcut as in E5, applied to the mapped Publisher.
            if (p instanceof Callable) {
                R v;
                try {
                    v = ((Callable<R>) p).call();
                } catch (Throwable e) {
                    wu1.b(e);
                    yr1.i(e, subscriber);
                    return true;
                }

                if (v == null) {
                    yr1.g(subscriber);
                    return true;
                }
                subscriber.g(new oe6<R>(subscriber, v));
            } else {
                p.j(subscriber);
            }
            return true;
        } else {
            return false;
        }
    }

}
