package com.gartelin.pictorial.ninetwo.haokanugc.beans;

/**
 * A place picked for a post.
 */
public class HkPoiItem {
    public String poiTitle;
    public String address;
}
