/*
 * Turns request parameters into a URL-encoded form body carrying FORM_CONTENT_TYPE; callers get
 * null instead of a body when there is nothing to send.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Makes request bodies.
 */
public class RequestBodies {

    public static final String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded; charset=utf-8";

    /**
     * The parameters form-encoded in their order, e.g. "a=1&b=x+y"; null when there are none.
     */
    public static RequestBody fromParams(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // A separator goes before every pair except the first.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // URLEncoder turns spaces into '+', and a null value is sent empty, so {a=1,
                // b=null} gives "a=1&b=".
                sb.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported.
            throw new IllegalStateException(e);
        }
        return new RequestBody(FORM_CONTENT_TYPE, sb.toString().getBytes(StandardCharsets.UTF_8));
    }
}
