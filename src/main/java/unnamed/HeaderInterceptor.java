/*
 * Adds request headers to every OkHttp call passing through the interceptor. A Builder collects
 * name/value pairs into the interceptor's map, and intercept copies them onto each request
 * together with fixed connection, accept, language and country headers. When RetrofitHelper
 * reports it is not initialized, intercept answers with a locally built response instead of
 * calling the network. isBlank is a standalone string check.
 */
package unnamed;

import androidx.annotation.NonNull;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HeaderInterceptor implements Interceptor {
    public final Map<String, String> headers = new HashMap<>();
    public static final MediaType FORM_CONTENT_TYPE
            = MediaType.get("application/x-www-form-urlencoded; charset=utf-8");

    public Map<String, String> getHeaders() {
        return headers;
    }

    @NonNull
    @Override
    public Response intercept(Chain chain) throws IOException {
        // Short-circuit: a synthetic response with status 600 and an empty text/html body is
        // returned, and chain.proceed is never called.
        if (!RetrofitHelper.initialized) {
            Response response = new Response.Builder()
                    .code(600)
                    .protocol(Protocol.HTTP_2)
                    .message("Lock Screen sdk not init, request abort")
                    .body(ResponseBody.create(MediaType.parse("text/html; charset=utf-8"), ""))
                    .request(chain.request())
                    .build();
            return response;
        }
        // The outgoing request is rebuilt with the builder's headers and four fixed name/value
        // pairs, two of them read from AppState on every call.
        Request.Builder builder = chain.request().newBuilder();
        // addHeader appends rather than replaces, so a name already on the request ends up with
        // two values.
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        return chain.proceed(builder
                .addHeader("Connection", "close")
                .addHeader("accept", "application/json")
                .addHeader("languageCode", AppState.langCode)
                .addHeader("countryCode", AppState.countryCode)
                .build());
    }

    public static boolean isBlank(String str) {
        // The literal string "null" counts as blank too; otherwise, for example, "  " gives true
        // and " a " gives false.
        if (str == null || str.length() == 0 || "null".equals(str))
            return true;

        int strLen = str.length();
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }

        return true;
    }

    public static class Builder {
        public HeaderInterceptor interceptor;

        public Builder() {
            interceptor = new HeaderInterceptor();
        }

        public Builder addHeader(String key, String value) {
            interceptor.getHeaders().put(key, value);
            return this;
        }

        /**
         * Returns the same instance the builder holds, so addHeader calls after build still change
         * the built interceptor's headers.
         */
        public HeaderInterceptor build() {
            return interceptor;
        }
    }
}
