package unnamed;

/**
 * Settings of one request.
 */
public interface RequestConfig {
}
