/*
 * Turns SingleValueSource values into Flowable2 or Publisher streams by wrapping each one in a
 * SingleToStream. SourceIterable and SourceIterator do this lazily, creating one wrapper per
 * next() call and none ahead of time. Enum singletons provide a shared supplier of
 * NoSuchElementException and a shared wrapping mapper, which the static accessors return.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Helpers that adapt single sources to flow streams.
 */
public final class RxSourceUtils {

    /** Utility class. */
    public RxSourceUtils() {
        // The constructor is public but always throws, so the class cannot be instantiated.
        throw new IllegalStateException("No instances!");
    }

    public enum NoSuchElementSupplier implements Supplier<NoSuchElementException> {
        INSTANCE;

        @Override
        public NoSuchElementException get() {
            // A fresh exception is created on each call, so each one carries the stack trace of
            // its own call.
            return new NoSuchElementException();
        }
    }

    public static Supplier<NoSuchElementException> noSuchElementSupplier() {
        return NoSuchElementSupplier.INSTANCE;
    }

    /**
     * Wraps each SingleValueSource in a SingleToStream lazily, as next() is called. Removal is not
     * supported.
     */
    public static final class SourceIterator<T> implements Iterator<Flowable2<T>> {

        public final Iterator<? extends SingleValueSource<? extends T>> sourceIterator;

        public SourceIterator(final Iterator<? extends SingleValueSource<? extends T>> iterator) {
            this.sourceIterator = iterator;
        }

        @Override
        public Flowable2<T> next() {
            // Each call creates a new wrapper, so two passes over the same sources yield distinct
            // stream objects.
            return new SingleToStream<T>(sourceIterator.next());
        }

        @Override
        public boolean hasNext() {
            return sourceIterator.hasNext();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }

    public static final class SourceIterable<T> implements Iterable<Flowable2<T>> {
        public final Iterable<? extends SingleValueSource<? extends T>> sources;

        public SourceIterable(final Iterable<? extends SingleValueSource<? extends T>> source) {
            sources = source;
        }

        @Override
        public Iterator<Flowable2<T>> iterator() {
            // Each iterator() call starts a fresh iterator over the sources, so the iterable can
            // be walked more than once if the underlying Iterable allows it.
            return new SourceIterator<T>(sources.iterator());
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> Iterable<? extends Flowable2<T>> sourceIterable(final Iterable<? extends SingleValueSource<? extends T>> sources) {
        // Built with a raw type; the unchecked warning is suppressed for that construction.
        return new SourceIterable(sources);
    }

    public enum SingleWrapperFunction implements Mapper<SingleValueSource, Publisher> {
        INSTANCE;

        @SuppressWarnings({ "rawtypes", "unchecked" })
        @Override
        public Publisher apply(final SingleValueSource v) {
            return new SingleToStream(v);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> Mapper<SingleValueSource<? extends T>, Publisher<? extends T>> singleToObservableFunction() {
        // Casts the raw singleton to the generic mapper type, so one shared instance serves every
        // T.
        return (Mapper) SingleWrapperFunction.INSTANCE;
    }
}
