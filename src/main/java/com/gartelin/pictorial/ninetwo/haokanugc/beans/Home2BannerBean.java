package com.gartelin.pictorial.ninetwo.haokanugc.beans;

/**
 * One banner of the home page and where a tap on it leads (skipType, skipUrl).
 */
public class Home2BannerBean {
    public String bannerName;
    public String title;
    public String content;
    public String imageUrl;
    public int skipType;
    public String skipUrl;

    public String getBannerName() {
        return bannerName;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getSkipType() {
        return skipType;
    }

    public String getSkipUrl() {
        return skipUrl;
    }
}
