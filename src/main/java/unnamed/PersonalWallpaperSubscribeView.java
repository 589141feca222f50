/*
 * A story view holder for a personal wallpaper detail page whose join button subscribes to or
 * unsubscribes from the album. A collect tap goes to toggleSubscribe, which requests the opposite
 * of the bean's current isSub through FollowAlbumModel. A status 0 reply stores the new state,
 * posts EventSubscribeAlbumSuccess on the default EventBus and tracks the action, while other
 * statuses and network errors show a failure toast. Callbacks give up when the activity is gone or
 * finishing and otherwise run their work on the UI thread. updateJoinButton reads the same isSub
 * field to pick the button style.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

import android.view.View;
import android.view.ViewGroup;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventSubscribeAlbumSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBeanPersonalWallpaper;
import com.gartelin.pictorial.ninetwo.http.models.FollowAlbumModel;
import com.hk.ugc.R;

/**
 * 个人壁纸详情
 */
public class PersonalWallpaperSubscribeView extends StoryViewHolder {

    public PersonalWallpaperSubscribeView(Base92Activity activity, String tag, ViewGroup parent, int position, boolean isNeedReportDurationEvent, PageEventListener pageEventListener) {
        super(activity, tag, parent, position, isNeedReportDurationEvent, pageEventListener);
    }

    @Override
    public void updateJoinButton() {
        if (detailBean instanceof DetailPageBeanPersonalWallpaper) {
            // Only 1 counts as subscribed; any other value, including the 2 that toggleSubscribe
            // writes after unsubscribing, gets the blue subscribe style.
            if (((DetailPageBeanPersonalWallpaper) detailBean).getIsSub() == 1) { // 已关注
                joinButton.setBackgroundResource(R.drawable.radius_22_hei_20);
                joinButton.setText(R.string.subscribed);
            } else {
                joinButton.setBackgroundResource(R.drawable.radius_22_blue);
                joinButton.setText(R.string.subscribe_wallpaper);
            }
        }
    }

    @Override
    public void collectStory(View root) {
        toggleSubscribe();
    }

    public final void toggleSubscribe() {
        if (detailBean instanceof DetailPageBeanPersonalWallpaper) {
            // Example: isSub 1 gives isSubscribe false, an unsubscribe request; isSub 2 or 0 gives
            // true, a subscribe request.
            boolean isSubscribe = ((DetailPageBeanPersonalWallpaper) detailBean).getIsSub() != 1;
            // Read once before the request so the callback reports the album that was toggled.
            final int albumId = detailBean.getAlbumId();
            new FollowAlbumModel().realSubscribeAlbum(getActivity(), "normal", albumId, isSubscribe, new ResultCallback2<BaseResultBody>() {

                // Used by onError; handleResponse shows the same toast inline for a non-zero
                // status.
                public static void showSubscribeFailed(Base92Activity activity) {
                    ToastUtil.showToast(activity, MultiLangManager.getString("subscribeFailed", R.string.subscribeFailed));
                }

                @Override
                public void onError(ApiError apiError) {
                    Base92Activity activity = getActivity();
                    // A reply can arrive after the page has closed, so nothing is shown or changed
                    // then.
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    activity.runOnUiThread(() -> showSubscribeFailed(activity));
                }

                @Override
                public void onSuccess(BaseResultBody baseResultBody) {
                    Base92Activity activity = getActivity();
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    // isSubscribe and albumId are the values captured when the request was sent,
                    // not re-read from the bean.
                    activity.runOnUiThread(() -> handleResponse(baseResultBody, isSubscribe, albumId, activity));
                }

                private void handleResponse(BaseResultBody baseResultBody, boolean isSubscribe, int albumId, Base92Activity activity) {
                    final int status = baseResultBody.getStatus();
                    // Only status 0 updates local state and notifies others; every other status
                    // leaves isSub as it was.
                    if (status == 0) {
                        // 订阅状态有订阅与非订阅，对应数值应该是1，2
                        int validSub = isSubscribe ? 1 : 2;
                        ((DetailPageBeanPersonalWallpaper) detailBean).setIsSub(validSub);
                        // Example: subscribing to album 7 stores isSub 1 and posts an event
                        // carrying 7 and 1, while unsubscribing posts 7 and 2.
                        EventBus.getDefault().post(new EventSubscribeAlbumSuccess(albumId, validSub));
                        // position is the holder's page index, sent with the tracking event.
                        trackEvent(isSubscribe ? "Subscribe" : "Unsubscribe", position);
                    } else {
                        ToastUtil.showToast(activity, MultiLangManager.getString("subscribeFailed", R.string.subscribeFailed));
                    }
                }
            });
        }
    }

}
