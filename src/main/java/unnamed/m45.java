package unnamed;

/** An observer whose onSubscribe takes the {@link ji1} name; see {@link l45}. */
public interface m45<T> extends SimpleObserver<T> {
    void onSubscribe(ji1 d);

    @Override
    default void onSubscribe(Disposable3 d) {
        onSubscribe((ji1) d);
    }
}
