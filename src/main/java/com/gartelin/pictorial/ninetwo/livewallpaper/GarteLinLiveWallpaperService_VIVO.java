/*
 * Changes the base live wallpaper in two ways. A redraw from surface creation first applies the
 * provider wallpaper when the stored file path is valid. A failed draw is logged, and if the
 * surface is no longer valid, the canvas is handed back through unlockCanvasAndPost.
 */
package com.gartelin.pictorial.ninetwo.livewallpaper;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import unnamed.Logger3;
import unnamed.StringUtils;
import unnamed.WallpaperData;
import unnamed.WallpaperUtils;

public class GarteLinLiveWallpaperService_VIVO extends GarteLinLiveWallpaperService {
    public String logTag = "GarteLinLiveWallpaperService_VIVO";

    @Override
    public void requestRedraw(String caller) {

        // Only the onSurfaceCreated tag triggers this step; other callers go straight to the base
        // redraw.
        if(SURFACE_CREATED_SOURCE.equals(caller)){
            if(StringUtils.isValid(WallpaperData.getInstance().getWallpaperFile())){
                WallpaperUtils.applyProviderWallpaper(getApplicationContext(), 0);
            }
        }
        super.requestRedraw(caller);
    }

    @Override
    public void onDrawFailed(String msg, SurfaceHolder surfaceHolder, Canvas canvas) {
        Logger3.log(logTag, "GarteLinLiveWallpaperService  Throwable canvas:" + (canvas == null) + "\nThrowable:" + msg);
        if(surfaceHolder != null && surfaceHolder.getSurface() != null){
            boolean valid = surfaceHolder.getSurface().isValid();
            Logger3.log(logTag, "GarteLinLiveWallpaperService valid:" + valid);
            if(!valid){
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }
}
