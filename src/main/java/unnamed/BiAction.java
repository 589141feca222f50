package unnamed;

/** Receives two values (a state and an item); may throw, and the throw becomes the stream's error. */
public interface BiAction<T1, T2> {
    void accept(T1 t1, T2 t2) throws Exception;
}
