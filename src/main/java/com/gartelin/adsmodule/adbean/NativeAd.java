package com.gartelin.adsmodule.adbean;

/**
 * A loaded native ad: its wide image.
 */
public class NativeAd {
    public String urlImgWide;

    public String getUrlImgWide() {
        return urlImgWide;
    }
}
