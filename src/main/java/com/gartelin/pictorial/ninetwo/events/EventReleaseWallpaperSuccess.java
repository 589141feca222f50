/*
 * Success notice holding the WallpaperReleaseTask it concerns in a public field set by the
 * constructor.
 */
package com.gartelin.pictorial.ninetwo.events;

import unnamed.WallpaperReleaseTask;

public class EventReleaseWallpaperSuccess {

    public WallpaperReleaseTask mReleaseWallpaperTask;

    public EventReleaseWallpaperSuccess(WallpaperReleaseTask task) {
        mReleaseWallpaperTask = task;
    }
}
