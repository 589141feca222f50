package unnamed;

/**
 * The string helpers under another name; see {@link StringUtils}.
 */
public class StringUtils2 extends StringUtils {
}
