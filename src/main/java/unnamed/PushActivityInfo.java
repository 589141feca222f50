package unnamed;

/**
 * The "activity_info" JSON of an activity push: how a tap on it opens its links (clickType 0 the
 * deeplink, falling back to the web url; 2 the web url inside the app).
 */
public class PushActivityInfo {
    public int clickType;

    public int getClickType() {
        return clickType;
    }
}
