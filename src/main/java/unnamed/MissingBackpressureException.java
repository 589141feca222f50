package unnamed;

/** A source sent more items than were requested (a bounded queue was full). */
public final class MissingBackpressureException extends RuntimeException {
    private static final long serialVersionUID = 8517344746016032542L;

    public MissingBackpressureException() {
        super();
    }

    public MissingBackpressureException(String message) {
        super(message);
    }
}
