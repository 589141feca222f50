package com.gartelin.netmodule;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.HttpException;
import unnamed.Disposable3;
import unnamed.NotificationMapper;
import unnamed.Observable;
import unnamed.ResultObserver;
import unnamed.Scheduler;
import unnamed.SimpleObserver;
import unnamed.ZipCombiner;

/**
 * Runs the app's server requests: subscribes a request on one scheduler and delivers its outcome
 * on another. The requests still running are remembered, so release() can stop them all when the
 * app's main screen goes away. Models either use the shared instance or extend this class.
 */
public class BaseApi {
    private static volatile BaseApi instance;

    private final Set<Disposable3> running = ConcurrentHashMap.newKeySet();

    public static BaseApi getInstance() {
        if (instance == null) {
            synchronized (BaseApi.class) {
                if (instance == null) {
                    instance = new BaseApi();
                }
            }
        }
        return instance;
    }

    /**
     * Stops the requests of the shared instance that are still running; their callbacks get no
     * further calls.
     */
    public static void release() {
        BaseApi api = instance;
        if (api != null) {
            for (Disposable3 d : api.running) {
                d.dispose();
            }
            api.running.clear();
        }
    }

    /**
     * Runs the request on subscribeOn, converts the answer there with callback.map and hands
     * it to callback.onSuccess on observeOn. Without a network connection nothing is sent and
     * onNetError is called at once. A failure reaches the callback as onNetError when the server
     * could not be reached, onDataFailed when it answered with an HTTP error, and onError
     * otherwise.
     */
    public <T> void doHttp_v2(Context context, Observable<T> observable, Scheduler subscribeOn,
                              Scheduler observeOn, ResultObserver<T> callback) {
        if (!isNetworkConnected(context)) {
            callback.onNetError();
            return;
        }
        observable.subscribeOn(subscribeOn)
                .map(callback::map)
                .observeOn(observeOn)
                .subscribe(new SimpleObserver<T>() {
                    private Disposable3 disposable;

                    @Override
                    public void onSubscribe(Disposable3 d) {
                        disposable = d;
                        running.add(d);
                        callback.onSubscribe(d);
                    }

                    @Override
                    public void onNext(T t) {
                        callback.onSuccess(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        running.remove(disposable);
                        if (e instanceof IOException) {
                            callback.onNetError();
                        } else if (e instanceof HttpException) {
                            callback.onDataFailed(e.getMessage());
                        } else {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        running.remove(disposable);
                        callback.onComplete();
                    }
                });
    }

    /**
     * Prepares a request for zipping with another: it runs on subscribeOn, each answer is converted
     * by mapper.map, and a failure (or a conversion that gives null) is replaced by the stream
     * mapper.mapError returns, so the zipped result still arrives. Delivered on observeOn; nothing
     * runs until the result is subscribed.
     */
    public <T, R> Observable<R> doHttp_zip_map(Context context, Observable<T> observable, Scheduler subscribeOn,
                                               Scheduler observeOn, NotificationMapper<T, R> mapper) {
        return observable.subscribeOn(subscribeOn)
                .map(mapper::map)
                .onErrorResumeNext(mapper::mapError)
                .observeOn(observeOn);
    }

    /**
     * Runs two prepared requests together, joins their answers with combiner.apply and hands the
     * joined result to combiner.accept on observeOn.
     */
    public <A, B, R> void doHttp_zip_2(Context context, Observable<A> first, Observable<B> second,
                                       Scheduler observeOn, ZipCombiner<A, B, R> combiner) {
        Observable.zip(first, second, combiner)
                .observeOn(observeOn)
                .subscribe(new SimpleObserver<R>() {
                    private Disposable3 disposable;

                    @Override
                    public void onSubscribe(Disposable3 d) {
                        disposable = d;
                        running.add(d);
                    }

                    @Override
                    public void onNext(R r) {
                        combiner.accept(r);
                    }

                    @Override
                    public void onError(Throwable e) {
                        running.remove(disposable);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        running.remove(disposable);
                    }
                });
    }

    private static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
