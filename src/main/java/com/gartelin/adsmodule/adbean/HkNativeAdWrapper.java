package com.gartelin.adsmodule.adbean;

/**
 * A loaded native ad with its card type (1 image card, 2 the ad's own view). The impression is
 * counted once, however often the card is shown.
 */
public class HkNativeAdWrapper<T> {
    public final T nativeAd;
    public final int type;
    private boolean impressionReported;

    public HkNativeAdWrapper(T nativeAd, int type) {
        this.nativeAd = nativeAd;
        this.type = type;
    }

    public T getNativeAd() {
        return nativeAd;
    }

    public int getType() {
        return type;
    }

    public boolean isImpressionReported() {
        return impressionReported;
    }

    public void reportAdImp() {
        impressionReported = true;
    }
}
