package unnamed;

/** Turns the downstream observer of a lifted Completable into the observer given to its source. */
public interface Operator {
    CompletableObserver apply(CompletableObserver observer) throws Exception;
}
