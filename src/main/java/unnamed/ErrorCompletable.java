package unnamed;

/**
 * Hands the stored error to every subscribing observer.
 */
public final class ErrorCompletable extends gm0 {
    public final Throwable error;
    public ErrorCompletable(Throwable error) {
        this.error = error;
    }

    /**
     * The same stored Throwable instance is passed on for every subscription.
     */
    @Override
    public void B0(hp0 s) {
        mr1.l(error, s);
    }
}
