/*
 * Caches the default WebView user agent statically, loading it on first use.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;

public class UserAgentProvider {

    public static String userAgent = "";

    public static String getUserAgent(Context context) {
        return TextUtils.isEmpty(userAgent) ? loadUserAgent(context) : userAgent;
    }

    public static String loadUserAgent(Context context) {
        try {
            userAgent = WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            // If the WebView lookup throws, the http.agent system property is used; an empty or
            // null result is loaded again on the next call.
            userAgent = System.getProperty("http.agent");
        }
        return userAgent;
    }

}
