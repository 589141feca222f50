package unnamed;

/**
 * The body of an HTTP message.
 */
public interface p33 {
}
