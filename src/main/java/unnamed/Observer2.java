package unnamed;

/**
 * An observer whose onSubscribe takes the {@link Disposable2} name. Every handle the library
 * passes is a {@link Disposable3}, which is also a Disposable2.
 */
public interface Observer2<T> extends SimpleObserver<T> {
    void onSubscribe(Disposable2 d);

    @Override
    default void onSubscribe(Disposable3 d) {
        onSubscribe((Disposable2) d);
    }
}
