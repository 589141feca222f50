package unnamed;

import android.content.Context;
import android.view.View;

import com.gartelin.pictorial.ninetwo.base.Base92Activity;

/**
 * What the host hands out as its guide manager: the guide dialogs and bubbles of the main screen,
 * the views they point at, and their release when the screen goes.
 */
public abstract class BaseGuideManager {

    public abstract void showGuide(Base92Activity activity, String from);

    public abstract void showLockMagazineGuide(Base92Activity activity, String from);

    /** Clears the retention data the guides rely on when it is due. */
    public abstract void maybeResetRetention(Context context);

    public abstract boolean isDialogShowing();

    /** The view the guide bubbles point at from now on. */
    public abstract void attachView(View view);

    public abstract void detachView(View view);

    /** The person tab, which the person guide bubble points at. */
    public abstract void bindPersonAnchor(View anchor);

    /** Dismisses every dialog and bubble and forgets their views. */
    public abstract void release();

    /** The upload button: guide bubbles point at it. */
    public void applyAvatar(View uploadView) {
        attachView(uploadView);
    }

    public void applyPersonIcon(View personTab) {
        bindPersonAnchor(personTab);
    }
}
