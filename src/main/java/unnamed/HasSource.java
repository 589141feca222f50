package unnamed;

/** An operator that tells which {@link CompletableSource} it wraps. */
public interface HasSource {
    CompletableSource source();
}
