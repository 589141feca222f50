package unnamed;

import android.view.View;

import com.gartelin.pictorial.ninetwo.base.Base92Activity;

/**
 * The guide bubbles of the main screen for GuideManager: it knows the views the bubbles point at
 * and walks the bubbles (home, person, story setting, one per visit) when a guide is asked for.
 * A bubble goes away with the view it points at.
 */
public class GuideHelper {

    public View attachedView;
    public View personAnchor;

    public void attachView(View view) {
        attachedView = view;
    }

    public void detachView(View view) {
        if (view != null && view == attachedView) {
            attachedView = null;
            GuideManager.getInstance().dismissHomePopup();
            GuideManager.getInstance().dismissStoryPopup();
        }
        if (view != null && view == personAnchor) {
            personAnchor = null;
            GuideManager.getInstance().dismissPersonPopup();
        }
    }

    public void bindPersonAnchor(View anchor) {
        personAnchor = anchor;
    }

    /** Shows the next guide bubble of the main screen; from names the page asking ("home", "story"). */
    public void showHelperGuide(Base92Activity activity, String from) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Logger3.d("GuideHelper", "showHelperGuide from " + from);
        GuideManager.getInstance().showGuideForStoryTimes(activity);
    }
}
