package unnamed;

/** Anything an observer can subscribe to; {@link Observable} is the library's implementation. */
public interface ObservableSource<T> {
    void subscribe(SimpleObserver<? super T> observer);
}
