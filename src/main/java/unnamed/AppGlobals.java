package unnamed;

/**
 * The app-wide main-thread handler under another name; the fields come from {@link HandlerHolder}.
 */
public class AppGlobals extends HandlerHolder {
}
