package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

/**
 * Answer to releasing a wallpaper.
 */
public class ResponseBody_ReleaseWallpaper extends BaseResultBody {
    public WallpaperItemInfo result;
}
