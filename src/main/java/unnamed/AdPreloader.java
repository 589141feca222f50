package unnamed;

import com.gartelin.adsmodule.adbean.AdsPositionItem;

/**
 * Hands ad preload requests to the ad network. There is no ad network here (a plain stand-in):
 * the request is kept as the last one asked for and logged.
 */
public class AdPreloader {
    public static final String TAG = "AdPreloader";
    private static final AdPreloader INSTANCE = new AdPreloader();

    public String appId;
    public String userId;
    public String strategy;
    public AdsPositionItem lastPosition;
    public AdPreloadReason lastReason;

    public static AdPreloader getInstance() {
        return INSTANCE;
    }

    public AdPreloader setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public AdPreloader setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public AdPreloader setStrategy(String strategy) {
        this.strategy = strategy;
        return this;
    }

    public void preload(AdsPositionItem position, AdPreloadReason reason) {
        lastPosition = position;
        lastReason = reason;
        Logger2.info(TAG, "preload " + position + " for " + appId + "/" + userId + "/" + strategy + " (" + reason + ")");
    }
}
