package unnamed;

/**
 * A fetched page.
 */
public interface PageResponse {
}
