/*
 * Turns AppBarLayout offsets into three states: offset 0 is expanded, an offset whose magnitude
 * reaches the total scroll range is collapsed, and anything in between is idle. The last state is
 * kept in the public state field so that expanded and collapsed are reported to onStateChanged
 * only on entry.
 */
package unnamed;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {
    public enum AppBarState {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    public AppBarState state = AppBarState.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // onExpanded runs on every offset-0 callback, even when the bar was already expanded.
        if (offset == 0) {
            onExpanded();
            if (state != AppBarState.EXPANDED) {
                onStateChanged(appBarLayout, AppBarState.EXPANDED, offset);
            }
            state = AppBarState.EXPANDED;
        } else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {

            if (state != AppBarState.COLLAPSED) {

                onStateChanged(appBarLayout, AppBarState.COLLAPSED, offset);
            }
            state = AppBarState.COLLAPSED;
        } else {
            // Idle is reported on every intermediate offset, not only on entry.
            onStateChanged(appBarLayout, AppBarState.IDLE, offset);
            state = AppBarState.IDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, AppBarState state, int offset);

    public abstract void onExpanded();
}
