/*
 * Makes a story item's join button act as a subscribe/unsubscribe toggle for the album bound to
 * the item. The collect action sends a follow request whose direction depends on subscribeStatus.
 * Only a response with status 0 flips subscribeStatus, posts EventSubscribeAlbumSuccess and
 * records a tracking event. A non-zero status or a failed call shows a localized toast and leaves
 * the status as it was.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

import android.view.View;
import android.view.ViewGroup;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventSubscribeAlbumSuccess;
import com.gartelin.pictorial.ninetwo.http.models.FollowAlbumModel;
import com.hk.ugc.R;

public class AlbumSubscribeHolder extends StoryViewHolder {
    // 1 = subscribed, 2 = not subscribed
    public int subscribeStatus = 2;

    public AlbumSubscribeHolder(Base92Activity activity, String sourceType, ViewGroup parent,
                                    int position, boolean isAutoPlay, PageEventListener pageEventListener) {
        super(activity, sourceType, parent, position, isAutoPlay, pageEventListener);
    }

    @Override
    public void updateJoinButton() {
        // Only the value 1 shows the subscribed style; 2 or any other value shows the subscribe
        // prompt.
        if (subscribeStatus == 1) {
            joinButton.setBackgroundResource(R.drawable.radius_22_hei_20);
            joinButton.setText(R.string.subscribed);
        } else {
            joinButton.setBackgroundResource(R.drawable.radius_22_blue);
            joinButton.setText(R.string.subscribe_wallpaper);
        }
    }

    @Override
    public void collectStory(View v) {
        // Collecting a story is redirected to toggling the album subscription.
        subscribeAlbum();
    }

    /**
     * Only stores the value; the button shows it only after updateJoinButton runs.
     */
    public void setSubscribeStatus(int subscribeStatus) {
        this.subscribeStatus = subscribeStatus;
    }

    public final void subscribeAlbum() {
        // The direction comes from the current status: 2 sends a subscribe request (true), and 1
        // or any other value sends an unsubscribe request (false).
        final boolean isSubscribe = (subscribeStatus == 2);
        // The album id is read once and captured, so the posted event names the album the request
        // was sent for.
        final int albumId = detailBean.getAlbumId();
        new FollowAlbumModel().realSubscribeAlbum(getActivity(), "normal", albumId, isSubscribe, new ResultCallback2<BaseResultBody>() {
            @Override
            public void onSuccess(BaseResultBody response) {
                Base92Activity activity = getActivity();
                // UI work is skipped when the activity is gone or finishing, so no toast or state
                // change happens against a closing screen.
                if (activity != null && !activity.isFinishing()) {
                    // Work is posted to the UI thread, so the state change, event post and toast
                    // run there whatever thread delivers the callback.
                    activity.runOnUiThread(() -> {
                        // Status 0 counts as success; any other status shows the failure toast and
                        // keeps subscribeStatus unchanged.
                        if (response.getStatus() == 0) {
                            // For example, a status of 2 gives isSubscribe true, so a successful
                            // response sets the status to 1.
                            subscribeStatus = (isSubscribe ? 1 : 2);
                            EventBus.getDefault().post(new EventSubscribeAlbumSuccess(albumId, subscribeStatus));
                            // The event name follows the request direction and is tagged with this
                            // holder's position.
                            trackEvent(isSubscribe ? "Subscribe" : "Unsubscribe", position);
                        } else {
                            ToastUtil.show(activity, MultiLangManager.getString("subscribeFailed", R.string.subscribeFailed));
                        }
                    });
                }
            }

            @Override
            public void onFail(final ApiError error) {
                Base92Activity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(() -> {
                        // A failed call leaves subscribeStatus as it was, so the next tap retries
                        // the same direction.
                        ToastUtil.show(activity, MultiLangManager.getString("subscribeFailed", R.string.subscribeFailed));
                    });
                }
            }
        });
    }
}
