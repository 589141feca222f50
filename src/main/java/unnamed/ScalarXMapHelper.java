package unnamed;

import java.util.Objects;

/**
 * Utility methods to inspect and execute scalar mapping operations at assembly time.
 */
public final class ScalarXMapHelper {

    /** Utility methods class. */
    public ScalarXMapHelper() {
        // Thrown so that this static-only helper is never instantiated.
        throw new IllegalStateException("No instances!");
    }

    /**
     * Maps a scalar value into a Publisher and emits its values.
     *
     * @param <T> the scalar value type
     * @param <U> the result type
     * @param value the scalar value
     * @param fn the function that receives the scalar value and should return a Publisher to relay
     *           values from
     * @return the new Flowable instance
     */
    public static <T, U> Flowable2<U> fromMapped(final T value, final Function<? super T, ? extends Publisher<? extends U>> fn) {
        return new ScalarXMapPublisher<T, U>(value, fn);
    }

    /**
     * Checks if the source is a Supplier and if so, tries to run the mapper
     * function and subscribes to the returned Publisher if successful.
     *
     * @param <T> the source's element type
     * @param <R> the result type of the mapper's Publisher
     * @param source the source to check
     * @param s the subscriber to use
     * @param mapper the function that receives the scalar value and
     * should return a Publisher instance to subscribe to.
     * @return true if the source was a Supplier and the subscription was handled here
     */
    @SuppressWarnings("unchecked")
    public static <T, R> boolean tryScalarMap(
            Publisher<T> source,
            Subscriber<? super R> s,
            Function<? super T, ? extends Publisher<? extends R>> mapper) {
        // Only Supplier sources are handled here. A false result tells the caller to subscribe
        // normally.
        if (source instanceof Supplier) {
            T t;

            try {
                t = ((Supplier<T>)source).get();
            } catch (Throwable ex) {
                // Fatal errors are rethrown. Any other failure goes to the subscriber as an error
                // instead of escaping.
                ErrorPlugins.throwIfFatal(ex);
                EmptySubscription.error(ex, s);
                return true;
            }

            // A null value counts as an empty source, so the subscriber completes and the mapper
            // never runs.
            if (t == null) {
                EmptySubscription.complete(s);
                return true;
            }

            Publisher<? extends R> r;

            try {
                // A null Publisher from the mapper reaches the subscriber as a
                // NullPointerException error.
                r = Objects.requireNonNull(mapper.apply(t), "The mapper returned a null Publisher");
            } catch (Throwable ex) {
                ErrorPlugins.throwIfFatal(ex);
                EmptySubscription.error(ex, s);
                return true;
            }

            // A Supplier result is read right away instead of being subscribed to. A null value
            // completes the subscriber.
            if (r instanceof Supplier) {
                R u;

                try {
                    u = ((Supplier<R>)r).get();
                } catch (Throwable ex) {
                    ErrorPlugins.throwIfFatal(ex);
                    EmptySubscription.error(ex, s);
                    return true;
                }

                if (u == null) {
                    EmptySubscription.complete(s);
                    return true;
                }
                s.onSubscribe(new ScalarSubscription<R>(s, u));
            } else {
                r.subscribe(s);
            }

            // True on every Supplier path, including errors, so the caller must not subscribe to
            // the source as well.
            return true;
        }
        return false;
    }

    /**
     * Maps a scalar value into a Publisher and emits its values.
     *
     * @param <T> the scalar value type
     * @param <R> the result type
     */
    public static final class ScalarXMapPublisher<T, R> extends Flowable2<R> {
        public final T value;
        public final Function<? super T, ? extends Publisher<? extends R>> mapper;

        public ScalarXMapPublisher(T value, Function<? super T, ? extends Publisher<? extends R>> mapper) {
            this.value = value;
            this.mapper = mapper;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void subscribeActual(Subscriber<? super R> s) {
            Publisher<? extends R> other;

            try {
                // The mapper runs again on each subscription, not once at assembly.
                other = Objects.requireNonNull(mapper.apply(value), "The mapper returned a null Publisher");
            } catch (Throwable e) {
                ErrorPlugins.throwIfFatal(e);
                EmptySubscription.error(e, s);
                return;
            }

            if (other instanceof Supplier) {
                R u;

                try {
                    u = ((Supplier<R>)other).get();
                } catch (Throwable ex) {
                    ErrorPlugins.throwIfFatal(ex);
                    EmptySubscription.error(ex, s);
                    return;
                }

                if (u == null) {
                    EmptySubscription.complete(s);
                    return;
                }

                s.onSubscribe(new ScalarSubscription<R>(s, u));
            } else {
                other.subscribe(s);
            }
        }

    }

}
