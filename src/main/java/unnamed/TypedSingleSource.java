package unnamed;

/** A {@link SingleSource} made by {@link #createTyped}, which keeps the item type of the callback. */
public abstract class TypedSingleSource<T> extends SingleSource<T> {

    /**
     * Runs the callback once for each subscriber (see {@link SingleSource#create}). A Java
     * caller whose callback takes an emitter of a particular item type names that type
     * ({@code TypedSingleSource.<List<X>>createTyped(...)}).
     */
    @SuppressWarnings("unchecked")
    public static <T> TypedSingleSource<T> createTyped(OnSubscribe<T> source) {
        return wrap((ObservableSource<T>) SingleSource.create(source));
    }

    static <T> TypedSingleSource<T> wrap(ObservableSource<T> source) {
        return new TypedSingleSource<T>() {
            @Override
            public void subscribeActual(Observer2<? super T> observer) {
                source.subscribe(observer);
            }
        };
    }
}
