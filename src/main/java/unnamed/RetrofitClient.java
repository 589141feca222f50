/*
 * Lazily builds one shared Retrofit instance on the first getRetrofit call, backed by an
 * OkHttpClient with 15-second connect, read and write timeouts, a body-level logging interceptor
 * and ServerHostInterceptor, plus Gson conversion and an Observable call adapter.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    public static volatile Retrofit retrofit;
    public static final long TIMEOUT_SECONDS = 15;
    public static final String TAG = "RetrofitFactory";

    public static LoggingInterceptor createLoggingInterceptor() {
        LoggingInterceptor loggingInterceptor = new LoggingInterceptor();
        loggingInterceptor.setLevel(LoggingInterceptor.Level.BODY);
        return loggingInterceptor;
    }

    public static Retrofit getRetrofit() {
        // Double-checked locking: the volatile field lets later callers skip the lock, and the
        // second null check inside the synchronized block stops two racing threads from each
        // building a client.
        if (retrofit == null) {
            synchronized (RetrofitClient.class) {
                if (retrofit == null) {
                    OkHttpClient okHttpClient = new OkHttpClient.Builder()
                            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .addInterceptor(createLoggingInterceptor())
                            .addInterceptor(new ServerHostInterceptor())
                            .build();
                    retrofit = new Retrofit.Builder()
                            .client(okHttpClient)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(ObservableCallAdapterFactory.create())
                            .build();
                }
            }
        }
        return retrofit;
    }
}
