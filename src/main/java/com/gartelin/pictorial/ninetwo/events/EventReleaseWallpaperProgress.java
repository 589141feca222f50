/*
 * Progress notice holding the WallpaperReleaseTask it concerns in a public field set by the
 * constructor.
 */
package com.gartelin.pictorial.ninetwo.events;

import unnamed.WallpaperReleaseTask;

public class EventReleaseWallpaperProgress {

    public WallpaperReleaseTask mReleaseWallpaperTask;

    public EventReleaseWallpaperProgress(WallpaperReleaseTask task) {
        mReleaseWallpaperTask = task;
    }
}
