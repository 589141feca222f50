package unnamed;

/** Anything a {@link MaybeObserver} can subscribe to. */
public interface MaybeSource<T> {
    void subscribe(MaybeObserver<? super T> observer);
}
