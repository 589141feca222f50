package unnamed;

/** Anything a {@link CompletableObserver} can subscribe to. */
public interface CompletableSource {
    void subscribe(CompletableObserver observer);
}
