package unnamed;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Builds the one OkHttpClient that RetrofitHelper shares for all API calls. RetrofitHelper keeps
 * the built client in {@link #client} and counts failed attempts in {@link #initCount}.
 */
public class OkHttpFactory {
    /** Connect, read and write timeout of the API client, in seconds. */
    public static final long TIMEOUT_SECONDS = 15;

    public static OkHttpFactory factory;
    public static OkHttpClient client;
    public static int initCount;

    public static OkHttpFactory createFactory() {
        return new OkHttpFactory();
    }

    /**
     * The client sends the common headers through HeaderInterceptor, which also holds every
     * request back until the app has set RetrofitHelper.initialized.
     */
    public OkHttpClient createClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor.Builder().build())
                .addInterceptor(new ServerHostInterceptor())
                .build();
    }
}
