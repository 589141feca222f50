package unnamed;

import android.content.Context;

import com.gartelin.adsmodule.adbean.AdsPositionItem;
import com.gartelin.adsmodule.adbean.HkNativeAdWrapper;

import java.lang.ref.WeakReference;

/**
 * Loads a native ad card for a slot of a page ("c" is the card page) and hands it to the page to
 * insert. This build carries no ad network (see README, stand-ins), so every load ends in
 * InsertCallback.onFailed and no card is inserted; the page keeps showing its own items.
 */
public class NativeAdLoader {

    public interface InsertCallback {
        void onFailed(String errorMsg);

        /** Returns whether the page inserted the ad at the item's slot. */
        boolean onInsert(AdsPositionItem adsPositionItem, HkNativeAdWrapper<?> adWrapper);
    }

    public final Context context;
    public final String pagePosition;
    public boolean reported;
    public String adConfig;
    public String userId;
    public AdStatusListener adListener;

    public NativeAdLoader(Context context, String pagePosition, boolean reported) {
        this.context = context;
        this.pagePosition = pagePosition;
        this.reported = reported;
    }

    public NativeAdLoader setAdConfig(String adConfig) {
        this.adConfig = adConfig;
        return this;
    }

    public NativeAdLoader setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public NativeAdLoader setAdListener(AdStatusListener adListener) {
        this.adListener = adListener;
        return this;
    }

    /** Drops the page's listener; the loader is not used afterwards. */
    public void release() {
        adListener = null;
    }

    public void loadAd(int position, boolean reported, WeakReference<InsertCallback> callbackRef) {
        this.reported = reported;
        InsertCallback callback = callbackRef == null ? null : callbackRef.get();
        if (callback != null) {
            callback.onFailed("no ad network for page " + pagePosition + " position " + position);
        }
    }
}
