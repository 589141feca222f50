package com.gartelin.pictorial.ninetwo.haokanugc.beans;

/**
 * The wallpaper carousel setting: change interval (minutes) and order.
 */
public class CarouselConfigBean {
    public int time;
    public String order;

    public int getTime() {
        return time;
    }

    public String getOrder() {
        return order;
    }
}
