package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

/**
 * The user's wallpaper sources with their first items: own wallpapers, albums, followed people and
 * collected posts. Each *IsUsed is 1 when that source feeds the lock screen.
 */
public class WallpaperSettingListBeanV2 extends BaseResultBody {
    public int wallpaperIsUsed;
    public List<DetailPageBean> wallpaperList;
    public int albumIsUsed;
    public List<AlbumInfoBean> albumList;
    public int subscribeWallpaperIsUsed;
    public int subscribeWallpaperIndex;
    public List<ResponseBody_MyFans.Fans> subscribeWallpaperList;
    public int collectWallpaperIsUsed;
    public List<DetailPageBean> collectWallpaperList;
}
