/*
 * Wraps each call in the OkHttp chain and writes it out line by line through logger.log3, all
 * under one tag. It writes the request line first, then runs the call and times it. Then it writes
 * the status line, with headers and bodies only at the higher levels. The level is read once per
 * call, so one exchange is logged at a single level.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.platform.Platform;
import okio.Buffer;
import okio.BufferedSource;

/**
 * Logs each request and its response through {@link Logger#DEFAULT}, in as much detail as the
 * level asks for: BASIC the request and status lines, HEADERS also the headers, BODY also the
 * bodies (read from a copy, so the caller still gets the whole response body).
 */
public class LoggingInterceptor implements Interceptor {
    /**
     * Every logged line carries this tag.
     */
    public static final String TAG = "OkHttp";

    public enum Level {
        NONE,
        BASIC,
        HEADERS,
        BODY
    }

    public final Logger logger;
    /**
     * Volatile so setLevel from another thread is seen by the next call.
     */
    public volatile Level level = Level.NONE;

    public LoggingInterceptor() {
        this(Logger.DEFAULT);
    }

    public LoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    /**
     * Returns this so creation and setLevel chain in one expression.
     */
    public LoggingInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Level level = this.level;
        Request request = chain.request();
        // At NONE the request goes on untouched and nothing is logged.
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        boolean logHeaders = level == Level.HEADERS || level == Level.BODY;
        boolean logBody = level == Level.BODY;

        RequestBody requestBody = request.body();
        // The size note appears only at BASIC; an unknown length shows as "(-1-byte body)".
        log("--> " + request.method() + " " + request.url()
                + (requestBody != null && !logHeaders ? " (" + requestBody.contentLength() + "-byte body)" : ""));
        if (logHeaders) {
            logHeaders(request.headers());
            if (logBody && requestBody != null) {
                // The body is written into a memory buffer to read it as text; chain.proceed
                // writes it again for the real send.
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                log("");
                log(buffer.readString(charsetOf(requestBody.contentType())));
            }
            log("--> END " + request.method());
        }

        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            // The failure is logged, then rethrown so the caller still receives it.
            log("<-- HTTP FAILED: " + e);
            throw e;
        }
        // Covers only chain.proceed, not the request logging above.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        ResponseBody responseBody = response.body();
        log("<-- " + response.code() + (response.message().isEmpty() ? "" : " " + response.message())
                + " " + response.request().url() + " (" + tookMs + "ms)");
        if (logHeaders) {
            logHeaders(response.headers());
            if (logBody && responseBody != null) {
                BufferedSource source = responseBody.source();
                // Buffers the whole response body; reading a clone leaves the buffered bytes in
                // place for the caller.
                source.request(Long.MAX_VALUE);
                log("");
                log(source.getBuffer().clone().readString(charsetOf(responseBody.contentType())));
            }
            log("<-- END HTTP");
        }
        return response;
    }

    private void logHeaders(Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            log(headers.name(i) + ": " + headers.value(i));
        }
    }

    private static Charset charsetOf(MediaType contentType) {
        // Falls back to UTF-8 when there is no content type or it names no charset.
        return contentType != null ? contentType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8;
    }

    private void log(String message) {
        // Every line goes to the logger at Platform.INFO.
        logger.log3(Platform.INFO, TAG, message);
    }
}
