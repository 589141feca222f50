package unnamed;

/**
 * The click and connectivity checks of {@link CommonUtil} under another name.
 */
public class ClickGuard extends CommonUtil {
}
