package com.gartelin.pictorial.ninetwo.haokanugc.beans;

/**
 * The user's wallpaper carousel settings, gathered from three answers: the change intervals on
 * offer, the chosen interval and order, and the first page of wallpapers.
 */
public class PersonalWallpaperInfoWrapper {
    public WallpaperCarouselTimeListBean wallpaperCarouselTimeListBean;
    public WallpaperCarouselConfigBean wallpaperCarouselConfigBean;
    public WallpaperCarouselListBean wallpaperCarouselListBean;

    public PersonalWallpaperInfoWrapper(WallpaperCarouselTimeListBean timeListBean,
                                        WallpaperCarouselConfigBean configBean,
                                        WallpaperCarouselListBean listBean) {
        this.wallpaperCarouselTimeListBean = timeListBean;
        this.wallpaperCarouselConfigBean = configBean;
        this.wallpaperCarouselListBean = listBean;
    }

    public WallpaperCarouselTimeListBean getWallpaperCarouselTimeListBean() {
        return wallpaperCarouselTimeListBean;
    }

    public WallpaperCarouselConfigBean getWallpaperCarouselConfigBean() {
        return wallpaperCarouselConfigBean;
    }

    public WallpaperCarouselListBean getWallpaperCarouselListBean() {
        return wallpaperCarouselListBean;
    }
}
