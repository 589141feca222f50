package unnamed;

/**
 * The session a request runs in.
 */
public interface Session {
}
