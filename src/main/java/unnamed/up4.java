package unnamed;

/** A stream's signal as a value (materialize): an item, an error, or the completion. */
public final class up4<T> {
    private static final up4<Object> COMPLETE = new up4<>(null);

    /** The item, a {@link NotificationHelper} error marker, or null for the completion. */
    final Object value;

    private up4(Object value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> up4<T> createOnComplete() {
        return (up4<T>) COMPLETE;
    }

    public static <T> up4<T> createOnError(Throwable error) {
        return new up4<>(NotificationHelper.error(java.util.Objects.requireNonNull(error, "error is null")));
    }
}
