/*
 * Preference fragment that places its list under a COUIToolbar inside an app bar.
 * onCreateRecyclerView supplies a COUI list. onViewCreated then finds the toolbar, makes its back
 * arrow finish the activity, sets the title from getToolbarTitle, and adds a spacer the height of
 * the status bar to the app bar. It also stretches the list's first item to the app bar height. If
 * the layout has no toolbar view, all of this setup is skipped, including the window background
 * change.
 */
package unnamed;

import androidx.core.view.ViewCompat;
import androidx.preference.PreferenceFragmentCompat;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.recyclerview.widget.RecyclerView;

import com.coui.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;
import com.support.list.R;

/**
 * Fragment whose RecyclerView is shown below a {@link COUIToolbar}.
 *
 */
public abstract class ToolbarRecyclerFragment extends PreferenceFragmentCompat {

    /**
     * The recycler view of the fragment.
     */
    public RecyclerView recyclerView = null;

    /**
     * Toolbar found in the fragment's view.
     */
    public COUIToolbar toolbar = null;

    /**
     * Height of the line at the bottom of Toolbar
     */
    public int toolbarDividerHeight;

    @Override
    public RecyclerView onCreateRecyclerView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {

        // Passed false so the list is not attached here; it is returned for the caller to place.
        COUIRecyclerView recyclerView = (COUIRecyclerView) inflater.inflate(
                R.layout.coui_preference_percent_recyclerview, container, false);

        recyclerView.setEnablePointerDownAction(false);
        recyclerView.setLayoutManager(onCreateLayoutManager());
        return recyclerView;
    }

    public final int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0
        // when the name is not found, so the height then falls back to 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public final View createStatusBarPlaceholder() {
        // A plain full-width view whose height equals the status bar.
        ImageView statusBar = new ImageView(getActivity());
        statusBar.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getStatusBarHeight(statusBar.getContext()));
        statusBar.setLayoutParams(params);
        return statusBar;
    }


    /**
     * Get the {@link COUIToolbar}.
     *
     * @return The {@link COUIToolbar} for this fragment.
     */
    public COUIToolbar getToolbar() {
        return toolbar;
    }

    /**
     * Define the Toolbar text show on the top when activity is created.
     *
     * @return the toolbar title
     */
    public abstract String getToolbarTitle();

    /**
     * Decides whether the window background is left as it is.
     *
     * @return false to apply the card window background,
     * true to leave the window background unchanged.
     */
    public boolean shouldUseCardBackground() {
        // Defaults to false, so the card window background is applied unless a subclass overrides
        // this.
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar = (COUIToolbar) view.findViewById(R.id.toolbar);
        // Layouts without R.id.toolbar get none of the setup below.
        if (toolbar == null) {
            return;
        }

        toolbar.setNavigationIcon(R.drawable.coui_back_arrow);
        toolbar.setNavigationContentDescription(R.string.abc_action_bar_up_description);
        // Finishes the host activity; does nothing once the fragment is detached and getActivity
        // returns null.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });

        toolbar.setTitle(getToolbarTitle());
        // Read here because the global layout listener below subtracts it from the app bar height.
        toolbarDividerHeight = getResources()
                .getDimensionPixelSize(R.dimen.toolbar_divider_height);

        final AppBarLayout appBarLayout = (AppBarLayout) view.findViewById(R.id.appbar_layout);
        if (appBarLayout != null) {
            View statusBarBackground = createStatusBarPlaceholder();
            // Index 0 puts the spacer above the toolbar, and its own layout params give it the
            // status bar height.
            appBarLayout.addView(statusBarBackground, 0, statusBarBackground.getLayoutParams());
        }

        recyclerView = getListView();
        if (recyclerView != null) {
            // Lets the list report its scrolling to a nested-scrolling parent.
            ViewCompat.setNestedScrollingEnabled(recyclerView, true);

            // Runs after each layout pass until position 0 has a view, then removes itself, so the
            // first item is sized only once.
            recyclerView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                            View firstChild = lm == null ? null : lm.findViewByPosition(0);
                            // For example, an app bar measured at 200 px with a 1 px divider gives
                            // the first item a height of 199 px.
                            if (firstChild != null) {
                                // the first item takes the app bar height minus the divider
                                int additionalPadding =
                                        appBarLayout.getMeasuredHeight() - toolbarDividerHeight;
                                // When the difference is 0 or negative the height is left alone,
                                // but the listener is still removed.
                                if (additionalPadding > 0) {
                                    ViewGroup.MarginLayoutParams lp =
                                            (RecyclerView.LayoutParams) firstChild.getLayoutParams();
                                    lp.height = additionalPadding;
                                    firstChild.setLayoutParams(lp);
                                }
                                recyclerView.getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);
                            }
                        }
                    });
        }
        // Applies the card window background unless shouldUseCardBackground returns true, and only
        // while an activity is attached.
        if (getActivity() != null && !shouldUseCardBackground()) {
            getActivity().getWindow().setBackgroundDrawableResource(
                    R.drawable.coui_window_background_with_card_selector);
        }
    }

}
