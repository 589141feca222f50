package com.gartelin.pictorial.ninetwo.haokanugc.beans;

/**
 * The sizes of one picture, by width in pixels.
 */
public class UrlList {
    public String w180;
    public String w360;
    public String w720;
    public String w1080;
    public String w1440;

    /** The smallest size at least as wide as width, or the largest one. */
    public String getUrl(int width) {
        if (width <= 180 && w180 != null) {
            return w180;
        }
        if (width <= 360 && w360 != null) {
            return w360;
        }
        if (width <= 720 && w720 != null) {
            return w720;
        }
        if (width <= 1080 && w1080 != null) {
            return w1080;
        }
        return w1440 != null ? w1440 : w1080;
    }
}
