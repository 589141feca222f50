package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import unnamed.AndroidSchedulers;
import unnamed.ApiError;
import unnamed.ApiService;
import unnamed.CodeDataCallback;
import unnamed.DataCallback;
import unnamed.Disposable3;
import unnamed.Observable;
import unnamed.ResultCallback2;
import unnamed.ResultObserver;
import unnamed.RetrofitHelper;
import unnamed.ThreadPoolManager;
import unnamed.UserInfo;

/**
 * What the request models share: the endpoint interface, the account parameters, and the two
 * ways a model reports an answer. Requests run on the IO scheduler through BaseApi, and results
 * arrive on the main thread.
 *
 * An answer succeeds when the header resCode and the body status are both 0. For a DataCallback
 * a successful answer goes to onDataSucess, or to onDataEmpty when the part the caller wants is
 * missing or an empty list; a refused answer goes to onDataFailed with the server's message (a
 * CodeDataCallback gets onCodeError with the status first); a request the server never answered
 * goes to onNetError. For a ResultCallback2 the same outcomes become onSuccess or onError with an
 * ApiError: code 1 for no answer, otherwise the server's resCode or status.
 */
public final class ApiRequests {
    /** Code of an ApiError for an answer that was not usable (HTTP error or unreadable body). */
    public static final int CODE_DATA_ERROR = 2;

    private ApiRequests() {
    }

    /** Picks the part of an answer body a caller wants. */
    public interface Pick<B, R> {
        R from(B body);
    }

    public static ApiService api() {
        return RetrofitHelper.getInstance().createService(ApiService.class);
    }

    /** A parameter map holding the current account: userId and token. */
    public static Map<String, Object> userParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserInfo.getInstance().uid);
        params.put("token", UserInfo.getInstance().token);
        return params;
    }

    public static <B extends BaseResultBody> void load(Context context, Observable<BaseBean<B>> request,
                                                       DataCallback<B> callback) {
        load(context, request, callback, body -> body);
    }

    public static <B extends BaseResultBody, R> void load(Context context, Observable<BaseBean<B>> request,
                                                          DataCallback<R> callback, Pick<B, R> pick) {
        callback.onBegin();
        BaseApi.getInstance().doHttp_v2(context, request, ThreadPoolManager.getIoScheduler(),
                AndroidSchedulers.mainThread(), new Listener<B>() {
                    @Override
                    public void onSuccess(BaseBean<B> answer) {
                        if (answer == null || answer.getHeader() == null || answer.getBody() == null) {
                            callback.onDataFailed("server error");
                        } else if (answer.getHeader().getResCode() != 0) {
                            callback.onDataFailed(answer.getHeader().getResMsg());
                        } else if (answer.getBody().getStatus() != 0) {
                            if (callback instanceof CodeDataCallback) {
                                ((CodeDataCallback<R>) callback).onCodeError(answer.getBody().getStatus(), answer.getBody().getErr());
                            } else {
                                callback.onDataFailed(answer.getBody().getErr());
                            }
                        } else {
                            R result = pick.from(answer.getBody());
                            if (result == null || (result instanceof Collection && ((Collection<?>) result).isEmpty())) {
                                callback.onDataEmpty();
                            } else {
                                callback.onDataSucess(result);
                            }
                        }
                    }

                    @Override
                    public void onDataFailed(String msg) {
                        callback.onDataFailed(msg);
                    }

                    @Override
                    public void onNetError() {
                        callback.onNetError();
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onDataFailed(e.getMessage());
                    }
                });
    }

    public static <B extends BaseResultBody> void load(Context context, Observable<BaseBean<B>> request,
                                                       ResultCallback2<B> callback) {
        load(context, request, callback, body -> body);
    }

    public static <B extends BaseResultBody, R> void load(Context context, Observable<BaseBean<B>> request,
                                                          ResultCallback2<R> callback, Pick<B, R> pick) {
        BaseApi.getInstance().doHttp_v2(context, request, ThreadPoolManager.getIoScheduler(),
                AndroidSchedulers.mainThread(), new Listener<B>() {
                    @Override
                    public void onSuccess(BaseBean<B> answer) {
                        if (callback == null) {
                            return;
                        }
                        if (answer == null || answer.getHeader() == null || answer.getBody() == null) {
                            callback.onError(new ApiError(CODE_DATA_ERROR, "server error"));
                        } else if (answer.getHeader().getResCode() != 0) {
                            callback.onError(new ApiError(answer.getHeader().getResCode(), answer.getHeader().getResMsg()));
                        } else if (answer.getBody().getStatus() != 0) {
                            callback.onError(new ApiError(answer.getBody().getStatus(), answer.getBody().getErr()));
                        } else {
                            callback.onSuccess(pick.from(answer.getBody()));
                        }
                    }

                    @Override
                    public void onDataFailed(String msg) {
                        if (callback != null) {
                            callback.onError(new ApiError(CODE_DATA_ERROR, msg));
                        }
                    }

                    @Override
                    public void onNetError() {
                        if (callback != null) {
                            callback.onError(new ApiError(ApiError.CODE_NET_ERROR, "network error"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(new ApiError(CODE_DATA_ERROR, e.getMessage()));
                        }
                    }
                });
    }

    /** A BaseApi listener that takes answers as they come and has nothing to do on subscribe. */
    private abstract static class Listener<B> implements ResultObserver<BaseBean<B>> {
        @Override
        public BaseBean<B> map(BaseBean<B> answer) {
            return answer;
        }

        @Override
        public void onSubscribe(Disposable3 d) {
        }

        @Override
        public void onComplete() {
        }
    }
}
