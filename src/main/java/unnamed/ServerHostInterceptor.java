package unnamed;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Points every request of a client at the server named by the system property {@code hk.server}
 * (for example {@code http://127.0.0.1:PORT}, the local stand-in server): scheme, host and port are
 * replaced, path and query stay, and the host the request was meant for goes along in the header
 * {@code X-Hk-Host}. While the property is unset, requests go to their own hosts.
 */
public class ServerHostInterceptor implements Interceptor {
    public static final String PROPERTY = "hk.server";
    public static final String HEADER_HOST = "X-Hk-Host";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String server = System.getProperty(PROPERTY);
        HttpUrl target = server == null ? null : HttpUrl.parse(server);
        if (target == null) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url().newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build();
        return chain.proceed(request.newBuilder()
                .url(url)
                .header(HEADER_HOST, request.url().host())
                .build());
    }
}
