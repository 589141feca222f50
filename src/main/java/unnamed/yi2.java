package unnamed;

/**
 * A session that a {@link StringRegistry} keeps under its client name.
 */
public interface yi2 {
}
