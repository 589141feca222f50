package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import java.util.List;

import unnamed.WallpaperReleaseTask;

/**
 * A released wallpaper, and while it is being released, the task, its progress and its state
 * (3 waiting, 1 running, 0 done).
 */
public class WallpaperItemInfo {
    public String wallpaperId;
    public long createtime;
    public WallpaperListAuthorInfo authorInfo;
    public List<WallpaperSingle> imageList;
    public String addr;
    public String poiTitle;
    public transient WallpaperReleaseTask mBelongedTask;
    public transient float mCurrentProgress;
    public transient int mUploadState;
}
