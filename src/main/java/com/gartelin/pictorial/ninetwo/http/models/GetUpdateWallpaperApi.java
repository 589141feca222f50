/*
 * Sends one request that rewrites a post's fields: updateWallpaper copies each argument under its
 * own key into a map from ApiRequests.userParams and passes the built call to ApiRequests.load
 * with the app-wide context.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.Map;

import unnamed.AppContextHolder;
import unnamed.ResultCallback2;

/**
 * Editing a published post: its text, visibility, albums and place.
 */
public class GetUpdateWallpaperApi {

    /**
     * groupId picks the post. The place fields (lanlon, addr, province, city, county, poiTitle)
     * are put in the map exactly as given, so null or empty values go out too.
     */
    public void updateWallpaper(int groupId, String content, int authority, String albumIds, String lanlon, String addr,
                                String province, String city, String county, String poiTitle,
                                ResultCallback2<BaseResultBody> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("groupId", groupId);
        params.put("content", content);
        params.put("authority", authority);
        params.put("albumIds", albumIds);
        params.put("lanlon", lanlon);
        params.put("addr", addr);
        params.put("province", province);
        params.put("city", city);
        params.put("county", county);
        params.put("poiTitle", poiTitle);
        ApiRequests.load(AppContextHolder.getContext(), ApiRequests.api().updateWallpaper(params), callback);
    }
}
