package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

/**
 * The user's lock-screen wallpaper setting: what to set the pictures as, and how often to change
 * them (hours). 0 means not set.
 */
public class WallpaperSettingsConfigBean extends BaseResultBody {
    public int setupAs;
    public int changeTime;

    public int getSetupAs() {
        return setupAs;
    }

    public int getChangeTime() {
        return changeTime;
    }
}
