package unnamed;

/**
 * One piece of content handed to a {@link ValueCallback} for acceptance or rejection.
 */
public class ContentDataBean {
}
