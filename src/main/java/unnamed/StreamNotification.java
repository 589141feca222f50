package unnamed;

/** A stream's signal as a value (materialize): an item, an error, or the completion. */
public final class StreamNotification<T> {
    private static final StreamNotification<Object> COMPLETE = new StreamNotification<>(null);

    /** The item, a {@link NotificationHelper} error marker, or null for the completion. */
    final Object value;

    private StreamNotification(Object value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> StreamNotification<T> createOnComplete() {
        return (StreamNotification<T>) COMPLETE;
    }

    public static <T> StreamNotification<T> createOnError(Throwable error) {
        return new StreamNotification<>(NotificationHelper.error(java.util.Objects.requireNonNull(error, "error is null")));
    }
}
