package unnamed;

/**
 * A {@link DataCallback} written as a class, for listeners created with {@code new ...() {}}.
 */
public abstract class ListDataCallback<T> implements DataCallback<T> {
}
