package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import java.util.List;

/**
 * One row of the wallpaper settings list: a source type, whether it is used, and the items shown
 * for it (only the list of its own type is set).
 */
public class WallpaperSettingListFormatBeanV2 {
    public int type;
    public int isUsed;
    public List<DetailPageBean> wallpaperList;
    public List<AlbumInfoBean> albumListWallpaper;
    public int subscribeWallpaperIndex;
    public List<ResponseBody_MyFans.Fans> followWallpaperList;
    public List<DetailPageBean> collectWallpaperList;

    public int getType() {
        return type;
    }

    public int getIsUsed() {
        return isUsed;
    }

    public void setIsUsed(int isUsed) {
        this.isUsed = isUsed;
    }

    public List<DetailPageBean> getWallpaperList() {
        return wallpaperList;
    }

    public List<AlbumInfoBean> getAlbumListWallpaper() {
        return albumListWallpaper;
    }

    public int getSubscribeWallpaperIndex() {
        return subscribeWallpaperIndex;
    }

    public List<ResponseBody_MyFans.Fans> getFollowWallpaperList() {
        return followWallpaperList;
    }

    public List<DetailPageBean> getCollectWallpaperList() {
        return collectWallpaperList;
    }
}
