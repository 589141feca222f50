package unnamed;

/**
 * The part of a pull-to-refresh layout that moves its content, handed to the header once.
 */
public interface RefreshKernelApi {
}
