/*
 * Carries one page of carousel wallpapers and a hasMore flag telling callers whether another page
 * exists; hasMore is false until set.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

/**
 * A page of the user's carousel wallpapers.
 */
public class WallpaperCarouselListBean extends BaseResultBody {
    public List<DetailPageBeanPersonalWallpaper> result;
    public boolean hasMore;

    public List<DetailPageBeanPersonalWallpaper> getResult() {
        return result;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}
