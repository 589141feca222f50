package unnamed;

/** Produces a value on demand (a deferred source, a scalar value); may throw. */
public interface Supplier<T> {
    T get() throws Throwable;
}
