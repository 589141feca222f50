/*
 * Handles the server reply to recording the card's closed status. Status 0 counts as success: if
 * the holder has a listener and a live activity, a CloseRunnable is posted to the UI thread, and
 * then the popup is dismissed. Any other status, or a request error, logs a failure; a non-zero
 * status also shows a toast.
 */
package unnamed;

import android.app.Activity;

import com.gartelin.netmodule.basebeans.BaseResultBody;

public class RecordCloseCallback implements ResultCallback2<BaseResultBody> {
    public final NoPromptClickListener clickListener;

    public RecordCloseCallback(NoPromptClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onError(ApiError error) {
        Logger3.info("StoryPublishCardViewHolder", "record publish card close status fail");
    }

    @Override
    public void onSuccess(BaseResultBody data) {
        if (data.getStatus() == 0) {
            Logger3.info("StoryPublishCardViewHolder", "record publish card close status success");
            if (clickListener.holder.listener != null) {
                Activity activity = clickListener.holder.getHostActivity();
                if (activity != null) activity.runOnUiThread(new CloseRunnable(this));
            }
            try {
                clickListener.holder.popupWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger3.info("StoryPublishCardViewHolder", "record publish card close status fail");
            clickListener.holder.showFailToast();
        }
    }
}
