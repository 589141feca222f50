/*
 * First step in showing a push: on the main thread it brings the message tab forward, then posts
 * PushShowRunnable so the push is dispatched on a later pass of the loop.
 */
package unnamed;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.PushInfo;

public class PushInfoRunnable implements Runnable {
    public final PushInfo info;
    public final MainTabFragment fragment;
    public PushInfoRunnable(MainTabFragment fragment, PushInfo info) {
        this.fragment = fragment;
        this.info = info;
    }
    @Override
    public void run() {
        // 先切到消息tab，再处理推送
        if (fragment.currentTab != MainTabFragment.TabType.MESSAGE) {
            fragment.onClick(fragment.messageTab);
        }
        HandlerHolder.mainHandler.postDelayed(new PushShowRunnable(this), 0);
    }
}
