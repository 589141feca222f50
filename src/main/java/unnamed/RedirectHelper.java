package unnamed;

import android.app.Activity;
import android.net.Uri;

/**
 * A screen opened through one of the app's deep links (other than the home link) first opens the
 * page the link names.
 */
public class RedirectHelper {

    public static final String SCHEME = "hkmagazine";
    public static final String HOME_LINK = "hkmagazine://home";

    public static boolean needsRedirect(Activity activity) {
        Uri data = activity.getIntent() == null ? null : activity.getIntent().getData();
        return data != null && SCHEME.equals(data.getScheme()) && !HOME_LINK.equals(data.toString());
    }

    /**
     * Opens the linked page, then runs onDone.
     */
    public static void redirect(Activity activity, Runnable onDone) {
        DeepLinkUtil.routeDeepLink(activity, activity.getIntent().getData());
        onDone.run();
    }
}
