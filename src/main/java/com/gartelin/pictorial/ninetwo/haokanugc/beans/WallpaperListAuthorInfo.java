package com.gartelin.pictorial.ninetwo.haokanugc.beans;

/**
 * The author of a released wallpaper.
 */
public class WallpaperListAuthorInfo {
    public String authorId;
    public String authorName;
    public String authorUrl;
}
