package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

/**
 * The user's wallpaper sources.
 */
public class WallpaperSettingListBean extends BaseResultBody {
}
