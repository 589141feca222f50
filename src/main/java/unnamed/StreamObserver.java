package unnamed;

/** An observer whose onSubscribe takes the {@link Disposable} name; see {@link Observer2}. */
public interface StreamObserver<T> extends SimpleObserver<T> {
    void onSubscribe(Disposable d);

    @Override
    default void onSubscribe(Disposable3 d) {
        onSubscribe((Disposable) d);
    }
}
