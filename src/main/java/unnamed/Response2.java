package unnamed;

/**
 * A response that a {@link ThrowingSupplier} produces.
 */
public interface Response2 {
}
