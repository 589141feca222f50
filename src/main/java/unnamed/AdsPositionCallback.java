package unnamed;

import com.gartelin.adsmodule.adbean.AdsPosition;

/**
 * Result of loading the ad positions: the positions, or a failure with its reason.
 */
public interface AdsPositionCallback {
    void onFailed(String msg);

    default void onSuccess(AdsPosition position) {
        onLoaded(position);
    }

    default void onLoaded(AdsPosition position) {
    }
}
