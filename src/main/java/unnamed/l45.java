package unnamed;

/** An observer whose onSubscribe takes the {@link ki1} name; see {@link Observer2}. */
public interface l45<T> extends SimpleObserver<T> {
    void onSubscribe(ki1 d);

    @Override
    default void onSubscribe(Disposable3 d) {
        onSubscribe((ki1) d);
    }
}
