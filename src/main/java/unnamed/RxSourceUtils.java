package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Helpers that adapt single sources to flow streams.
 */
public final class RxSourceUtils {

    /** Utility class. */
    public RxSourceUtils() {
        // Throwing here blocks instantiation even when the public constructor is reached by
        // reflection.
        throw new IllegalStateException("No instances!");
    }

    /**
     * The singleton supplier builds a fresh exception on every call, so no stack trace is shared.
     */
    public enum NoSuchElementSupplier implements ValueSupplier<NoSuchElementException> {
        INSTANCE;

        @Override
        public NoSuchElementException get() {
            return new NoSuchElementException();
        }
    }

    public static ValueSupplier<NoSuchElementException> noSuchElementSupplier() {
        return NoSuchElementSupplier.INSTANCE;
    }

    /**
     * Wraps each SourceSingle in a SingleToStream lazily, as next() is called. Removal is not
     * supported.
     */
    public static final class SourceIterator<T> implements Iterator<FlowStream<T>> {

        public final Iterator<? extends SourceSingle<? extends T>> sourceIterator;

        public SourceIterator(final Iterator<? extends SourceSingle<? extends T>> iterator) {
            this.sourceIterator = iterator;
        }

        @Override
        public FlowStream<T> next() {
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

    public static final class SourceIterable<T> implements Iterable<FlowStream<T>> {
        public final Iterable<? extends SourceSingle<? extends T>> sources;

        public SourceIterable(final Iterable<? extends SourceSingle<? extends T>> source) {
            sources = source;
        }

        /**
         * Each call gets a new iterator from the sources, so this can be iterated again as long as
         * the sources can.
         */
        @Override
        public Iterator<FlowStream<T>> iterator() {
            return new SourceIterator<T>(sources.iterator());
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> Iterable<? extends FlowStream<T>> sourceIterable(final Iterable<? extends SourceSingle<? extends T>> sources) {
        return new SourceIterable(sources);
    }

    public enum SingleWrapperFunction implements Mapper<SourceSingle, SourceFlowable> {
        INSTANCE;

        @SuppressWarnings({ "rawtypes", "unchecked" })
        @Override
        public SourceFlowable apply(final SourceSingle v) {
            return new SingleToStream(v);
        }
    }

    /**
     * One shared raw-typed mapper is cast to the caller's element type. This is sound because it
     * only wraps its argument.
     */
    @SuppressWarnings("unchecked")
    public static <T> Mapper<SourceSingle<? extends T>, SourceFlowable<? extends T>> singleToObservableFunction() {
        return (Mapper) SingleWrapperFunction.INSTANCE;
    }
}
