package com.gartelin.pictorial.ninetwo.haokanugc.beans;

/**
 * A wallpaper of the user's own carousel. isSub is 1 when its album is subscribed, 2 when not.
 */
public class DetailPageBeanPersonalWallpaper extends DetailPageBean {
    public int isSub;

    public int getIsSub() {
        return isSub;
    }

    public void setIsSub(int isSub) {
        this.isSub = isSub;
    }
}
