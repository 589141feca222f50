package com.gartelin.pictorial.ninetwo.http.models;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.Map;

import unnamed.AppContextHolder;
import unnamed.ResultCallback2;

/**
 * The people whose wallpapers the user follows: adding or removing one.
 */
public class GetFollowWallpaperApi {

    /** option 1 adds targetUserId to the followed wallpapers, 2 removes them. */
    public void optionFollowedWallpaper(int option, int targetUserId, ResultCallback2<BaseResultBody> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("opt", option);
        params.put("targetUserId", targetUserId);
        ApiRequests.load(AppContextHolder.getContext(), ApiRequests.api().modifyFollowWall(params), callback);
    }
}
