/*
 * Holds one lazily built Retrofit instance for the app. get() returns it through a holder-class
 * singleton. The instance uses an OkHttp client with fixed headers, ServerHostInterceptor,
 * 15-second timeouts, and body logging in debug mode only.
 */
package com.gartelin.pictorial.http;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import unnamed.ObservableCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import unnamed.AppSettings;
import unnamed.LoggingInterceptor;
import unnamed.ServerHostInterceptor;

public class Rf {
    private static final String TAG = "RetrofitFactory";
    private static final long TIMEOUT = 15L;
    private volatile Retrofit retrofit;

    public static Rf get() {
        return RfInner.mRf;
    }

    public static class RfInner {
        public static final Rf mRf = new Rf();

        private RfInner() {
        }
    }

    private Rf() {
    }


    // 日志
    private LoggingInterceptor getHttpLoggingInterceptor() {
        LoggingInterceptor logging = new LoggingInterceptor();
        logging.setLevel(LoggingInterceptor.Level.BODY);
        return logging;
    }

    // 添加请求头
    private Interceptor getInterceptor() {

        // Every request gets these three headers before it continues down the chain.
        return chain -> chain.proceed(chain.request().newBuilder()
                .addHeader("User-Agent", "android")
                .addHeader("Content-Type", "application/json")
                .addHeader("Connection", "keep-alive")
                .build());
    }

    private OkHttpClient getOkhttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        if (AppSettings.isDebugMode()) {
            // Added first, so it sees each request before the header interceptor below changes it.
            builder.addInterceptor(getHttpLoggingInterceptor());
        }
        return builder.addInterceptor(getInterceptor())
                .addInterceptor(new ServerHostInterceptor())
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }

    /**
     * Double-checked locking on the volatile field builds the instance only once, even when first
     * calls overlap. The base URL applies only to relative paths.
     */
    public Retrofit retrofit() {
        if (retrofit == null) {
            synchronized (Rf.class) {
                if (retrofit == null) {
                    retrofit = new Retrofit.Builder()
                            .client(getOkhttpClient())
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(ObservableCallAdapterFactory.create())
                            .baseUrl("https://images.example")
                            .build();
                }
            }
        }
        return retrofit;
    }

}
