package unnamed;

/** An operator that tells which {@link MaybeSource} it wraps. */
public interface UpstreamSource<T> {
    MaybeSource<T> source();
}
