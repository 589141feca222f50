package unnamed;

/**
 * Receives each value a source delivers.
 */
public interface DataObserver<T> {
    void onChanged(T value);
}
