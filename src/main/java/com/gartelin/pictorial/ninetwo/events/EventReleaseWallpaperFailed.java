/*
 * Failure notice holding the WallpaperReleaseTask it concerns in a public field set by the
 * constructor.
 */
package com.gartelin.pictorial.ninetwo.events;

import unnamed.WallpaperReleaseTask;

public class EventReleaseWallpaperFailed {

    public WallpaperReleaseTask mReleaseWallpaperTask;

    public EventReleaseWallpaperFailed(WallpaperReleaseTask task) {
        mReleaseWallpaperTask = task;
    }
}
