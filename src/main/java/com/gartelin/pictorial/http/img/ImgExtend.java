package com.gartelin.pictorial.http.img;

/**
 * Extra data of a picture: its author and the viewer's follow and subscribe state (1 or 0).
 */
public class ImgExtend {
    public int userId;
    public int followStatus;
    public int subscribeStatus;
}
