package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

/**
 * The wallpaper change intervals on offer (minutes).
 */
public class WallpaperCarouselTimeListBean extends BaseResultBody {
    public List<Integer> list;

    public List<Integer> getList() {
        return list;
    }
}
