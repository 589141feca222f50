package unnamed;

/**
 * Hands the stored error to every subscribing observer.
 */
public final class ErrorCompletable extends Completable {
    public final Throwable error;
    public ErrorCompletable(Throwable error) {
        this.error = error;
    }

    /**
     * The same stored Throwable instance is passed on for every subscription.
     */
    @Override
    public void subscribeActual(CompletableObserver s) {
        ErrorHandler.error(error, s);
    }
}
