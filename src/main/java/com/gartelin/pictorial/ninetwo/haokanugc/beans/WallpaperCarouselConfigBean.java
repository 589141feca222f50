/*
 * Holds the parsed carousel setting from a response; getResult returns the stored
 * CarouselConfigBean, or null if none was set.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

/**
 * The user's wallpaper carousel setting.
 */
public class WallpaperCarouselConfigBean extends BaseResultBody {
    public CarouselConfigBean result;

    public CarouselConfigBean getResult() {
        return result;
    }
}
