package com.gartelin.pictorial.ninetwo.haokanugc.beans;

/**
 * One picture of a released wallpaper.
 */
public class WallpaperSingle {
    public String description;
    public UrlList urlList;
}
