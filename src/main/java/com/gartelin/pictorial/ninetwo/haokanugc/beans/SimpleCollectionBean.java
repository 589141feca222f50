package com.gartelin.pictorial.ninetwo.haokanugc.beans;

/**
 * An album as offered when saving a picture to one.
 */
public class SimpleCollectionBean {
    public int albumId;
    public String albumName;
    public String albumUrl;
}
