package unnamed;

/**
 * The cookie specification that ignores all cookies.
 */
public class l83 implements mz0 {
}
