package unnamed;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Guards actions started while the screen may be locked (the magazine is shown over the lock
 * screen): before an action that leaves the magazine or needs the user's input, the keyguard is
 * dismissed. When the device is not locked the action goes ahead at once; when it is locked the
 * user is asked to unlock, and the callback learns whether that succeeded, was cancelled or failed.
 * Without an activity the keyguard cannot be asked, and the action goes ahead (the system shows
 * the unlock screen before the started activity).
 *
 * The callback is taken from its reference at once and kept until the keyguard answers.
 */
public class DeepLinkHandler {
    public static final String TAG = "DeepLinkHandler";

    /** What the guarded action is (used for logging). */
    public enum DeepLinkType {
        DEFAULT,
        LOGIN,
        SYSTEMUI_START_THIRD_OR_BROWSER,
        STORY_SKIP_THIRD_OR_BROWSER,
        HOME_PAGE_HOT_BUSINESS_SKIP_BROWSER,
        OPEN_THIRD_DEEPLINK_OR_BROWSER,
        ADVERTISEMENT,
        SKIP_SYSTEM_SETTING,
        PUBLISH_SELECT,
        PUBLISH_PHOTO,
        ACCOUNT_BG_PAGE_CHANGE,
        ACCOUNT_EDIT_USERINFO,
        ACCOUNT_PAGE_ADD,
        ACCOUNT_PAGE_SELF_SETTINGS,
        ALBUM_SETTINGS_EXIT_OR_DELETE,
        COMMENT_EDIT_THROUGH_INPUT,
        COMMENT_EDIT_THROUGH_ITEM,
        COMMENT_PAGE_LIKE_COMMENT,
        COMMENT_PAGE_LIKE_REPLY,
        PRIVATE_LETTER_SEND_INPUT,
        MAIN_PAGE_CLICK_MESSAGE,
        MAIN_PAGE_CLICK_PERSONAL,
        STORY_ACTION_LIKE,
        STORY_ACTION_SET_AS,
        STORY_ACTION_MORE_DIALOG
    }

    /**
     * Result of a guarded action. Going ahead calls {@link #onSuccess()}; the other go-ahead names
     * lead on to one another, so a listener overrides whichever one it uses.
     */
    public interface DeepLinkCallback {
        default void onSuccess() {
            onProceed();
        }

        default void onProceed() {
            onConfirm();
        }

        default void onConfirm() {
            onContinue();
        }

        default void onContinue() {
            onSucceed();
        }

        default void onSucceed() {
            onDeepLink();
        }

        default void onDeepLink() {
        }

        default void onCancel() {
        }

        default void onError() {
        }
    }

    /** Runs the action now, or after the user unlocked the device. */
    public void dispatch(Context context, DeepLinkType type, WeakReference<? extends DeepLinkCallback> callback) {
        // Callers hand in callbacks that only this reference holds: take it before anything else
        // runs (and may collect it).
        DeepLinkCallback now = callback == null ? null : callback.get();
        KeyguardManager keyguard = context == null ? null
                : (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguard == null || !keyguard.isKeyguardLocked() || !(context instanceof Activity)) {
            Logger2.debug(TAG, type + " go ahead");
            if (now != null) {
                now.onSuccess();
            }
            return;
        }
        Logger2.debug(TAG, type + " dismiss keyguard");
        keyguard.requestDismissKeyguard((Activity) context, new KeyguardManager.KeyguardDismissCallback() {
            @Override
            public void onDismissSucceeded() {
                DeepLinkCallback cb = now;
                if (cb != null) {
                    cb.onSuccess();
                }
            }

            @Override
            public void onDismissCancelled() {
                DeepLinkCallback cb = now;
                if (cb != null) {
                    cb.onCancel();
                }
            }

            @Override
            public void onDismissError() {
                DeepLinkCallback cb = now;
                if (cb != null) {
                    cb.onError();
                }
            }
        });
    }

    public void dispatchLogin(Context context, DeepLinkType type, WeakReference<? extends DeepLinkCallback> callback) {
        dispatch(context, type, callback);
    }

    public void handle(Context context, DeepLinkType type, WeakReference<? extends DeepLinkCallback> callback) {
        dispatch(context, type, callback);
    }

    public void handleDeepLink(Context context, DeepLinkType type, WeakReference<? extends DeepLinkCallback> callback) {
        dispatch(context, type, callback);
    }

    public void perform(Context context, DeepLinkType type, WeakReference<? extends DeepLinkCallback> callback) {
        dispatch(context, type, callback);
    }

    public void performAction(Context context, DeepLinkType type, WeakReference<? extends DeepLinkCallback> callback) {
        dispatch(context, type, callback);
    }

    public void checkAction(Context context, DeepLinkType type, WeakReference<? extends DeepLinkCallback> callback) {
        dispatch(context, type, callback);
    }

    public void requestAction(Context context, DeepLinkType type, WeakReference<? extends DeepLinkCallback> callback) {
        dispatch(context, type, callback);
    }

    public void requestAdvertisement(Context context, DeepLinkType type, WeakReference<? extends DeepLinkCallback> callback) {
        dispatch(context, type, callback);
    }

    public void requestStart(Context context, DeepLinkType type, WeakReference<? extends DeepLinkCallback> callback) {
        dispatch(context, type, callback);
    }

    public void requestUnlock(Context context, DeepLinkType type, WeakReference<? extends DeepLinkCallback> callback) {
        dispatch(context, type, callback);
    }
}
