package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Turns a deep link into the main screen's routing state: the kind of page to open
 * ({@link #schemeType}) and the values that page needs. The main screen reads the state once when
 * it shows and then resets the type to 0.
 *
 * Types: 0 default tab, 1 home, 2 find (story), 3 publish (tag in {@link #pendingTag}), 6 own
 * account, 7 another user ({@link #schemeUserId}), 8 messages, 9 album detail ({@link #albumId},
 * {@link #albumMode}), 10 album full screen, 11 find at a story ({@link #pendingGroupId}),
 * 12 message page, 13 private letter, 14 tag, 15 picture, 16 push message (these five keep the
 * link in {@link #pendingUri}).
 */
public class SchemeRouter {
    public static final String TAG = "SchemeRouter";

    public static volatile int schemeType;
    public static volatile String schemeUserId;
    public static volatile int albumId;
    public static volatile String albumMode;
    public static volatile String pendingTag;
    public static volatile String pendingGroupId;
    public static volatile Uri pendingUri;

    /**
     * Reads the intent's link. source tells who received it (1 the scheme entry, 2 the main
     * screen). A link without a host leaves the state as it is.
     */
    public static void handle(int source, Activity activity, Intent intent) {
        Uri uri = intent == null ? null : intent.getData();
        String host = uri == null ? null : uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return;
        }
        Logger2.debug(TAG, "handle " + source + " " + uri);
        switch (host) {
            case "home":
            case "main":
                schemeType = 1;
                break;
            case "findstory":
            case "home_story":
                schemeType = 2;
                break;
            case "publish":
                schemeType = 3;
                pendingTag = uri.getQueryParameter("tagname");
                break;
            case "me":
            case "account_self":
                schemeType = 6;
                break;
            case "user":
            case "account_other":
                schemeType = 7;
                schemeUserId = uri.getQueryParameter("uid");
                break;
            case "message":
                schemeType = 8;
                break;
            case "album_detail":
                schemeType = 9;
                albumId = parseInt(uri.getQueryParameter("albumId"));
                albumMode = uri.getQueryParameter("showType");
                break;
            case "album_full_screen":
                schemeType = 10;
                albumId = parseInt(uri.getQueryParameter("albumId"));
                break;
            case "story":
                schemeType = 11;
                pendingGroupId = uri.getQueryParameter("groupid");
                break;
            case "page":
                schemeType = 12;
                pendingUri = uri;
                break;
            case "privateLetter":
                schemeType = 13;
                pendingUri = uri;
                break;
            case "tag":
                schemeType = 14;
                pendingUri = uri;
                break;
            case "wallpaper":
                schemeType = 15;
                pendingUri = uri;
                break;
            case "push":
                schemeType = 16;
                pendingUri = uri;
                break;
            default:
                schemeType = 0;
                break;
        }
    }

    private static int parseInt(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
