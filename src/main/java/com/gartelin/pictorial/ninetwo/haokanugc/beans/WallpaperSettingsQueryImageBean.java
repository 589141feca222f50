package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

/**
 * The pictures of one wallpaper source.
 */
public class WallpaperSettingsQueryImageBean extends BaseResultBody {
}
