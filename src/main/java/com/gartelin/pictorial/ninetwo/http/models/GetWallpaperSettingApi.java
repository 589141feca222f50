package com.gartelin.pictorial.ninetwo.http.models;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.WallpaperSettingListBeanV2;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.WallpaperSettingsConfigBean;

import java.util.Map;

import unnamed.AppContextHolder;
import unnamed.ResultCallback2;

/**
 * The user's lock-screen wallpaper settings: what feeds it and how often it changes.
 */
public class GetWallpaperSettingApi {

    public void getWallpaperSettings(ResultCallback2<WallpaperSettingsConfigBean> callback) {
        ApiRequests.load(AppContextHolder.getContext(), ApiRequests.api().queryWallpaperConfig(ApiRequests.userParams()), callback);
    }

    /** Stores what to set the pictures as and the change interval (hours); callback may be null. */
    public void setWallpaperConfig(int setupAs, int changeTime, ResultCallback2<BaseResultBody> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("setupAs", setupAs);
        params.put("changeTime", changeTime);
        ApiRequests.load(AppContextHolder.getContext(), ApiRequests.api().setWallpaperConfig(params), callback);
    }

    /**
     * Switches one source of wallpapers on (enable 1) or off; sourceId names it (0 own, 1 collected,
     * 2 daily picks, 12 albums, 13 followed people).
     */
    public void optionUseWallpaper(int enable, int sourceId, ResultCallback2<BaseResultBody> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("enable", enable);
        params.put("sourceId", sourceId);
        ApiRequests.load(AppContextHolder.getContext(), ApiRequests.api().useWallpaper(params), callback,
                body -> body);
    }

    public void getWallpaperSettingListV2(ResultCallback2<WallpaperSettingListBeanV2> callback) {
        ApiRequests.load(AppContextHolder.getContext(), ApiRequests.api().getWallpaperSettingListV2(ApiRequests.userParams()), callback);
    }
}
