package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.gartelin.pictorial.PictorialAppHost;
import com.gartelin.pictorial.ninetwo.haokanugc.web.ActivityWebview;

/**
 * Opens the feedback page (the host's feedback address) in the app's web page.
 */
public class FeedbackHelper {

    public static void openFeedback(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ActivityWebview.class);
        intent.putExtra("url", new PictorialAppHost().getName());
        activity.startActivity(intent);
    }
}
