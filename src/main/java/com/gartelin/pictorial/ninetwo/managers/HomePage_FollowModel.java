package com.gartelin.pictorial.ninetwo.managers;

import android.content.Context;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AndroidSchedulers;
import unnamed.ApiService;
import unnamed.Disposable3;
import unnamed.Logger3;
import unnamed.ResultObserver;
import unnamed.RetrofitHelper;
import unnamed.ThreadPoolManager;
import unnamed.UserInfo;

/**
 * Helpers of the recommendation and home lists: telling the server that a recommended person is
 * not of interest, and preparing home posts for the detail flow.
 */
public class HomePage_FollowModel {

    public static final String TAG = "HomePage_FollowModel";

    /**
     * Tells the server the user does not want userId recommended again. The answer only goes to
     * the log; the list has already dropped the person.
     */
    public static void unLikePerson(Context context, String userId) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserInfo.getInstance().uid);
        map.put("token", UserInfo.getInstance().token);
        map.put("targetId", userId);
        ApiService api = RetrofitHelper.getInstance().createService(ApiService.class);
        BaseApi.getInstance().doHttp_v2(context, api.unlikeRecommendOperation(map), ThreadPoolManager.getIoScheduler(),
                AndroidSchedulers.mainThread(), new ResultObserver<BaseBean<BaseResultBody>>() {
                    @Override
                    public BaseBean<BaseResultBody> map(BaseBean<BaseResultBody> body) {
                        return body;
                    }

                    @Override
                    public void onSuccess(BaseBean<BaseResultBody> body) {
                        Logger3.debug(TAG, "unLikePerson " + userId + " resCode " + body.getHeader().getResCode());
                    }

                    @Override
                    public void onDataFailed(String message) {
                        Logger3.debug(TAG, "unLikePerson failed " + message);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNetError() {
                        Logger3.debug(TAG, "unLikePerson net error");
                    }

                    @Override
                    public void onSubscribe(Disposable3 d) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger3.debug(TAG, "unLikePerson error " + e.getMessage());
                    }
                });
    }

    /**
     * Posts from a home list carry no details (counts, comments) yet: they are marked so the big
     * image flow loads the details when the post comes into view (state 1). Posts already loaded
     * (state 2) keep their state.
     */
    public static void processDetailBeanData(List<DetailPageBean> beans) {
        if (beans == null) {
            return;
        }
        for (DetailPageBean bean : beans) {
            if (bean != null && bean.mLoadedDetailStates != 2) {
                bean.mLoadedDetailStates = 1;
            }
        }
    }
}
