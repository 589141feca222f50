package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import java.util.List;

/**
 * One row of a home tab: a source (sId, sName, sType) with its items. sType 1001 marks the banner
 * row the app inserts itself; followed is 1 when the row's album is subscribed, 2 when not.
 */
public class Home2Bean {
    public int sId;
    public String sName;
    public int sType;
    public int albumId;
    public int followed;
    public int identity;
    public int permissions;
    public boolean hasMore;
    public List<ItemInfo> list;
    public List<Home2BannerBean> banner;

    /** One item of a row; imageInfo is the post it shows. */
    public static class ItemInfo {
        public DetailPageBean imageInfo;
        public int albumId;
        public int userId;
        public int followed;
        public int identity;
        public int cardType;
        public String title;
        public String content;
        public String bgImageUrl;
        public List<String> imageList;
        public int skipType;
        public String skipUrl;
    }
}
