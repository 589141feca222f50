/*
 * Static helpers for a user's page and the user's own carousel. getPersonalTimeConfig and
 * getPersonalCenterWpData both use loadTimeAndConfig, which chains two requests (the offered
 * intervals, then the chosen setting) and only then runs a TimeAndConfig step. The step in
 * getPersonalCenterWpData starts a third request for a page of wallpapers. Each stage starts only
 * after the one before it succeeds, and any error goes straight to the caller's callback, so the
 * later requests are not made.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.PersonalWallpaperInfoWrapper;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_Authorinfo;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.WallpaperCarouselConfigBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.WallpaperCarouselListBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.WallpaperCarouselTimeListBean;

import java.util.Map;

import unnamed.ApiError;
import unnamed.DataCallback;
import unnamed.ResultCallback2;

/**
 * A user's page: their profile, and the user's own wallpaper carousel (intervals on offer, chosen
 * interval and order, wallpapers).
 */
public class PersonCenterModel {
    /**
     * Sets the number of wallpapers per page for loadMorePersonalWpList, and so for
     * getPersonalCenterWpData.
     */
    private static final int PAGE_SIZE = 20;

    public static void getUserInfo(Context context, String targetUserId, DataCallback<ResponseBody_Authorinfo> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("targetUserId", targetUserId);
        ApiRequests.load(context, ApiRequests.api().getAuthorInfoFromOpenid(params), callback);
    }

    /** Stores the carousel order and change interval (minutes). */
    public static void operatePersonalWpConfig(Context context, String order, int interval,
                                               ResultCallback2<BaseResultBody> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("order", order);
        // The interval goes out under the key "time", not "interval".
        params.put("time", interval);
        ApiRequests.load(context, ApiRequests.api().modifyUserWallpaperConfig(params), callback);
    }

    /** The intervals on offer and the chosen setting; the wrapper holds no wallpapers. */
    public static void getPersonalTimeConfig(Context context, ResultCallback2<PersonalWallpaperInfoWrapper> callback) {
        // Errors from either request reach callback through loadTimeAndConfig; on success the
        // wrapper is built from both results.
        loadTimeAndConfig(context, (timeList, config) ->
                callback.onSuccess(new PersonalWallpaperInfoWrapper(timeList, config, null)), callback);
    }

    /**
     * The intervals on offer, the chosen setting and one page of wallpapers, asked one after the
     * other; the first failure ends it.
     */
    public static void getPersonalCenterWpData(Context context, int pageIndex,
                                               ResultCallback2<PersonalWallpaperInfoWrapper> callback) {
        // timeList and config are captured by the inner callback so that all three results can be
        // wrapped together once the page arrives.
        loadTimeAndConfig(context, (timeList, config) ->
                loadMorePersonalWpList(context, pageIndex, new ResultCallback2<WallpaperCarouselListBean>() {
                    @Override
                    public void onSuccess(WallpaperCarouselListBean list) {
                        callback.onSuccess(new PersonalWallpaperInfoWrapper(timeList, config, list));
                    }

                    @Override
                    public void onError(ApiError error) {
                        // A failed page request is passed on as it is, and the interval and
                        // setting results already loaded are dropped.
                        callback.onError(error);
                    }
                }), callback);
    }

    /**
     * Loads one page on its own, without the interval and setting requests.
     */
    public static void loadMorePersonalWpList(Context context, int pageIndex, ResultCallback2<WallpaperCarouselListBean> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", PAGE_SIZE);
        ApiRequests.load(context, ApiRequests.api().getWallpaperCarouselListV1(params), callback);
    }

    /**
     * Defines the step that loadTimeAndConfig runs once both of its requests succeed.
     */
    private interface TimeAndConfig {
        void onLoaded(WallpaperCarouselTimeListBean timeList, WallpaperCarouselConfigBean config);
    }

    /**
     * callback is typed ResultCallback2<?> because only its onError is used here. Success goes
     * through next, so each caller decides what to build.
     */
    private static void loadTimeAndConfig(Context context, TimeAndConfig next, ResultCallback2<?> callback) {
        ApiRequests.load(context, ApiRequests.api().getWallpaperCarouselTimeList(ApiRequests.userParams()),
                new ResultCallback2<WallpaperCarouselTimeListBean>() {
                    @Override
                    public void onSuccess(WallpaperCarouselTimeListBean timeList) {
                        // The setting request is made only after the interval list arrives, so the
                        // two never run in parallel.
                        ApiRequests.load(context, ApiRequests.api().queryUserSettingList(ApiRequests.userParams()),
                                new ResultCallback2<WallpaperCarouselConfigBean>() {
                                    @Override
                                    public void onSuccess(WallpaperCarouselConfigBean config) {
                                        next.onLoaded(timeList, config);
                                    }

                                    @Override
                                    public void onError(ApiError error) {
                                        callback.onError(error);
                                    }
                                });
                    }

                    @Override
                    public void onError(ApiError error) {
                        // If the interval request fails, the setting request is never sent.
                        callback.onError(error);
                    }
                });
    }
}
