package unnamed;

public interface ObservableProvider<T> {
    /**
     * May return null, so callers must check before using it.
     */
    @MaybeNull Flowable2<T> getObservable();
}
