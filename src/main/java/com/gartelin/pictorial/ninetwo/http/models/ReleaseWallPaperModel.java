/*
 * Builds the publish request from the user's base parameters, the image URL and the description,
 * then loads it through ApiRequests with a mapper that hands only the response body's result to
 * the callback.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.HkPoiItem;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_ReleaseWallpaper;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.WallpaperItemInfo;

import java.util.Map;

import unnamed.DataCallback;

/**
 * Publishing an uploaded picture as a wallpaper, with its description and place (may be null).
 * The answer is the published wallpaper.
 */
public class ReleaseWallPaperModel {

    public void releaseWallpaper(Context context, String imageUrl, String description, HkPoiItem poiItem,
                                 DataCallback<WallpaperItemInfo> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("imageUrl", imageUrl);
        params.put("description", description);
        // With no place chosen, addr and poiTitle are left out of the request entirely rather than
        // sent empty.
        if (poiItem != null) {
            params.put("addr", poiItem.address);
            params.put("poiTitle", poiItem.poiTitle);
        }
        ApiRequests.load(context, ApiRequests.api().releaseWallpaper(params), callback,
                (ResponseBody_ReleaseWallpaper body) -> body.result);
    }
}
