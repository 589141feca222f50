package unnamed;

/** An action on one value. */
public interface ValueAction<T> {
    void call(T t);
}
