/*
 * Contract for a view that supports pull-to-refresh. It exposes the view and its footer, the
 * loading and refreshing state, setup from a config with header and footer views, timed scrolling,
 * touch forwarding, a listener and an enable switch.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

public interface PullRefreshHost {
    @NonNull
    View getView();

    boolean isLoading();

    boolean isRefreshing();

    void setupViews(PullRefreshConfig config, View headerView, View footerView);

    ValueAnimator.AnimatorUpdateListener createAnimatorListener(int toolbarHeight);

    void scrollBy(int x, int y, int duration);

    @NonNull
    View getFooter();

    void onTouchEvent(MotionEvent event);

    void setListener(RefreshListener listener);

    void setRefreshEnabled(boolean enabled);
}
