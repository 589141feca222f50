/*
 * Holds one album as a user's page lists it: its name, visibility, counters, covers, owner and the
 * viewer's relation to it. Only name, authority, isSub and isLsVisable have setters; every other
 * value is read through a getter or the public field.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import java.util.List;

/**
 * An album as listed on a user's page. albumAuthority 1 is public; isSub 1 subscribed, 2 not;
 * isJoin 1 when the viewer is a member; isLsVisable 1 shown on the lock screen, 2 hidden;
 * albumUrlType 1 means albumUrl is a single cover, otherwise albumUrls holds several.
 */
public class PersonalCenterAlbumInfoBean {
    public int albumId;
    public String albumName;
    public int albumAuthority;
    /**
     * albumImageCount and albumUserCount are plain counters with no checks, so any int passes
     * through, including zero or a negative one.
     */
    public int albumImageCount;
    public int albumUserCount;
    public String albumUrl;
    public int albumUrlType;
    public List<String> albumUrls;
    public int albumUserId;
    public String albumUserName;
    public String albumUserUrl;
    /**
     * albumStyle has no getter, so callers read the field directly.
     */
    public int albumStyle;
    public int isJoin;
    public int isSub;
    public int isLsVisable;
    public int userId;

    public int getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public int getAlbumAuthority() {
        return albumAuthority;
    }

    public void setAlbumAuthority(int albumAuthority) {
        this.albumAuthority = albumAuthority;
    }

    public int getAlbumImageCount() {
        return albumImageCount;
    }

    public int getAlbumUserCount() {
        return albumUserCount;
    }

    public String getAlbumUrl() {
        return albumUrl;
    }

    public int getAlbumUrlType() {
        return albumUrlType;
    }

    public List<String> getAlbumUrls() {
        return albumUrls;
    }

    public int getAlbumUserId() {
        return albumUserId;
    }

    public String getAlbumUserName() {
        return albumUserName;
    }

    public String getAlbumUserUrl() {
        return albumUserUrl;
    }

    public int getIsJoin() {
        return isJoin;
    }

    public int getIsSub() {
        return isSub;
    }

    /**
     * Changes only this object and keeps the 1 subscribed / 2 not coding; nothing here tells the
     * server.
     */
    public void setIsSub(int isSub) {
        this.isSub = isSub;
    }

    public int getIsLsVisable() {
        return isLsVisable;
    }

    /**
     * Accepts any int; keep it to 1 or 2, the only values the class defines.
     */
    public void setIsLsVisable(int isLsVisable) {
        this.isLsVisable = isLsVisable;
    }

    public int getUserId() {
        return userId;
    }
}
