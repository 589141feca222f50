package com.gartelin.pictorial.ninetwo.events;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.BasePersonBean;

/**
 * Posted when a person was added to the followed wallpapers.
 */
public class EventAddWallpaperFollowed {
    public BasePersonBean basePersonBean;

    public EventAddWallpaperFollowed(BasePersonBean basePersonBean) {
        this.basePersonBean = basePersonBean;
    }
}
