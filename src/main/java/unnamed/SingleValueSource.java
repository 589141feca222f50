package unnamed;

/** Anything a {@link SingleObserver} can subscribe to. */
public interface SingleValueSource<T> {
    void subscribe(SingleObserver<? super T> observer);
}
