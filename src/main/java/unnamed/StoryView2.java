/*
 * Adds like-driven recommendation to StoryViewHolder. After a like on a story of recommendation
 * type 1 or 2, it updates strategy and show-mode state and reports an exposure. A story opened
 * through a pending scheme group ID is liked automatically when its page is selected.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.gartelin.pictorial.ninetwo.base.Base92Activity;

public class StoryView2 extends StoryViewHolder {
    public StoryView2(Base92Activity activity, String from, ViewGroup parent, int position, boolean attachToRoot, PageEventListener listener) {
        super(activity, from, parent, position, attachToRoot, listener);

    }

    @Override
    public void doLike(View view, int isCollect, int enterType) {
        super.doLike(view, isCollect, enterType);
        Logger3.debug("StoryView", "realLikeWallpaper:" + detailBean.isCollect);
        // enterType 1 is the automatic like from onPageSelected, which calls
        // pullLikeRecommendImage itself, so skipping here avoids a second report.
        if (enterType != 1) {
            pullLikeRecommendImage("1".equals(detailBean.isCollect), 2);
        }
    }

    // 1,2类型，点赞后请求下一张推荐图
    public final void pullLikeRecommendImage(boolean isLike, int isOpenRecommendImage) {
        if (detailBean.getRecIdType() == 1 || detailBean.getRecIdType() == 2) {
            Logger3.debug("StoryView", "pullImageWithLikeRecommend fromType:" + isOpenRecommendImage);
                StrategyController.originStrategyLocked = true;
                StrategyController.cardStrategyLocked = false;
                StrategyController.isIntoDefaultStrategy = false;
                PushSettings.getInstance().setShowMode(ShowMode.SHOW_ORIGIN, true);
                UseFlagManager.getInstance().update(UserInfo.getInstance().uid,
                        1,
                        "业务操作 点赞推荐");

            // isLike picks the event code and the last argument: true sends 29 and 1, false sends
            // 30 and 2.
            ExposureImgManager.getInstance().reportExposure("manual_indirect",
                    isLike ? 29 : 30, detailBean.groupId, isLike ? 1 : 2);
        }
    }

    @Override
    public void onPageSelected(int type) {
        super.onPageSelected(type);
        if (!TextUtils.isEmpty(SchemeRouter.pendingGroupId)) {

            // Only the story whose groupId matches the pending ID reacts. A story already
            // collected is not liked again but still triggers the pull.
            if (TextUtils.equals(SchemeRouter.pendingGroupId, detailBean.groupId)) {
                if (TextUtils.equals("0", detailBean.isCollect)) {
                    doLike(null, type, 1);
                }
                pullLikeRecommendImage(true, 1);

                HandlerHolder.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showDoubleClickHeart();
                    }
                }, 200);
                // Clearing the pending ID makes this run once, even if the page is selected again.
                SchemeRouter.pendingGroupId = null;
            }
        }


    }
}
