package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.QueryImgUseStateBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SimpleCollectionBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SimpleCollectionsBean;

import java.util.List;
import java.util.Map;

import unnamed.ResultCallback2;

/**
 * The user's albums as offered when saving a picture, the albums a picture is in, and saving a
 * picture into one.
 */
public class SimpleCollectionModel {
    private static final int PAGE_SIZE = 20;

    public void getSimpleCollections(Context context, int pageIndex, ResultCallback2<List<SimpleCollectionBean>> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", PAGE_SIZE);
        ApiRequests.load(context, ApiRequests.api().getPresetAlist(params), callback,
                (SimpleCollectionsBean body) -> body.result);
    }

    /** The user's albums the picture groupId is in. */
    public void queryImgFromCollectionsInfo(Context context, String groupId, ResultCallback2<List<SimpleCollectionBean>> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("groupId", groupId);
        ApiRequests.load(context, ApiRequests.api().getPresetImagealbums(params), callback,
                (SimpleCollectionsBean body) -> body.result);
    }

    /** Whether the picture groupId is already in one of the user's albums. */
    public void queryImgUseState(Context context, String groupId, ResultCallback2<Boolean> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("groupId", groupId);
        ApiRequests.load(context, ApiRequests.api().queryPresetImgUseState(params), callback,
                (QueryImgUseStateBean body) -> body.exist);
    }

    /** Saves the picture pictureId into the album albumId; type says how (2 as a wallpaper). */
    public void wallpaperSet(Context context, String pictureId, String albumId, int type, ResultCallback2<BaseResultBody> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("groupId", pictureId);
        params.put("albumId", albumId);
        params.put("type", type);
        ApiRequests.load(context, ApiRequests.api().setWallpaper(params), callback);
    }
}
