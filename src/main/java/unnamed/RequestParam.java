package unnamed;

/**
 * One parameter of a request received on a socket.
 */
public interface RequestParam {
}
