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
     * The mapper runs in subscribeActual for each subscriber, not when this method is called.
     */
    public static <T, U> Flowable2<U> flatMapDeferred(final T value, final Function<? super T, ? extends Publisher<? extends U>> mapper) {
        return new DeferredFlatMap<T, U>(value, mapper);
    }

    public static final class DeferredFlatMap<T, R> extends Flowable2<R> {

        public final T value;

        public final Function<? super T, ? extends Publisher<? extends R>> mapper;

        public DeferredFlatMap(T value, Function<? super T, ? extends Publisher<? extends R>> mapper) {
            this.value = value;
            this.mapper = mapper;
        }


        @Override
        public void subscribeActual(Subscriber<? super R> s) {
            Publisher<? extends R> p;
            try {
                // A null from the mapper is turned into an error carrying this message.
                p = java.util.Objects.requireNonNull(mapper.apply(value), "The mapper returned a null Publisher");
            } catch (Throwable e) {
                EmptySubscription.error(e, s);
                return;
            }

            // Scalar shortcut: the Callable's value is emitted as one item through ScalarSubscription instead of
            // subscribing. A null value completes the subscriber empty.
            if (p instanceof Callable) {
                R v;

                try {
                    v = ((Callable<R>)p).call();
                } catch (Throwable e) {
                    ErrorPlugins.throwIfFatal(e);
                    EmptySubscription.error(e, s);
                    return;
                }
                if (v == null) {
                    EmptySubscription.complete(s);
                    return;
                }
                s.onSubscribe(new ScalarSubscription<R>(s, v));
            } else {
                p.subscribe(s);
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
    public static <T, R> boolean tryScalarFlatMap(Publisher<T> source,
                                                  Subscriber<? super R> subscriber, Function<? super T, ? extends Publisher<? extends R>> mapper) {
        // Returns false only when source is not a Callable, and the caller must then subscribe
        // normally. On every true path the subscriber has already been terminated, given a value,
        // or subscribed.
        if (source instanceof Callable) {
            T t;

            try {
                t = ((Callable<T>)source).call();
            } catch (Throwable e) {
                ErrorPlugins.throwIfFatal(e);
                EmptySubscription.error(e, subscriber);
                return true;
            }

            // A null source value completes the subscriber without calling the mapper.
            if (t == null) {
                EmptySubscription.complete(subscriber);
                return true;
            }

            Publisher<? extends R> p;

            try {
                p = java.util.Objects.requireNonNull(mapper.apply(t), "The mapper returned a null Publisher");
            } catch (Throwable e) {
                ErrorPlugins.throwIfFatal(e);
                EmptySubscription.error(e, subscriber);
                return true;
            }

            // Same scalar shortcut as in subscribeActual, applied to the mapped Publisher.
            if (p instanceof Callable) {
                R v;
                try {
                    v = ((Callable<R>) p).call();
                } catch (Throwable e) {
                    ErrorPlugins.throwIfFatal(e);
                    EmptySubscription.error(e, subscriber);
                    return true;
                }

                if (v == null) {
                    EmptySubscription.complete(subscriber);
                    return true;
                }
                subscriber.onSubscribe(new ScalarSubscription<R>(subscriber, v));
            } else {
                p.subscribe(subscriber);
            }
            return true;
        } else {
            return false;
        }
    }

}
