/*
 * Fragment that shows a story view inside a view container. initViews binds both views, and
 * initData passes the scheme type from the arguments to the story view and makes it the
 * container's root. Pause and resume are forwarded to the container. A refresh request made before
 * the story view exists is stored and replayed on the next resume.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.BaseBundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.gartelin.pictorial.PictorialAppHost;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.BaseFragment;
import com.gartelin.pictorial.ninetwo.haokanugc.story.PreinstallFindStoryView;
import com.gartelin.pictorial.ninetwo.haokanugc.story.StoryView;
import com.gartelin.pictorial.ninetwo.views.container.BaseViewContainer;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;
import com.hk.ugc.R;

public final class FindStoryFragment extends BaseFragment {
    /**
     * Log tag used by the back-press checks.
     */
    public String tag = "FindStoryFragment";
    public PreinstallFindStoryView storyView;
    public BaseViewContainer viewContainer;

    /**
     * Holds a refresh request made by showWithId before storyView was bound; onResume consumes it.
     */
    public boolean pendingLoad = false;
    public boolean pendingWithId = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_find_story_layout;
    }

    @Override
    public void initListeners() {

    }

    public void scrollStoryToTop() {
        if (storyView != null) {
            storyView.scrollToItem(0);
        }
    }

    // 当storyview未初始化时，先设置待更新，后续加载完成后再更新
    public void showWithId(boolean withId) {
        Logger3.log("PictorialSlideActivity", "isWithId:" + withId);
        // storyView is only set in initViews; until then the request is stored and replayed
        // by onResume.
        if (storyView == null) {
            pendingLoad = true;
            pendingWithId = withId;
            return;
        }
        if (storyView != null) {
            // An immediate refresh passes 1 as the first argument, while the replay in onResume
            // passes 2.
            storyView.onRefreshPushSchemeData(1, withId);
        }
    }

    @Override
    public void applyNavBarPadding(DeviceCompat deviceCompat) {

    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initData() {
        // 这里需要跳转的 param 信息
        BaseBundle bundle = getArguments();
        // Stays null when there are no arguments. With arguments but no such key, getInt gives 0.
        Integer schemeType = null;
        if (bundle != null) {
            schemeType = bundle.getInt("fromSchemeType");
        }

        if (getContext() != null) {
            // Casts the context to Base92Activity and relies on storyView and viewContainer having
            // been bound already.
            storyView.initArgsWithScheme((Base92Activity) getContext(), 1, null, null, 1, schemeType);
            viewContainer.setRootView(storyView);
        }
    }

    @Override
    public void hideViews() {
        super.hideViews();
        viewContainer.onPause();
    }

    public void refreshStory() {
        if (storyView != null) {
            storyView.scrollToCurrentGroup();
        }
    }

    @Override
    public void initViews(View view) {
        setLazyLoadEnabled(true);
        storyView = view.findViewById(R.id.findStoryView);
        viewContainer = view.findViewById(R.id.findViewContainer);
    }

    @Override
    public void reportPageView() {
    }

    @Override
    public boolean isSwipeBackEnabled() {
        Logger3.log(tag, "onBackPressed");
        // Returns false while the fragment is not resumed or its views have not appeared.
        if (!isResumed()) {
            return false;
        }

        if (!isViewsAppeared()) {
            return false;
        }

        // With a StoryView on top, the back press is handed to the activity's slide view and false
        // is returned. Any other top view returns true.
        if (viewContainer.getTopView() instanceof StoryView) {
            Logger3.log(tag, "onBackPressed");

            FragmentActivity activity = getActivity();
            if (activity != null) {
                // The host activity is cast to PictorialSlideActivity.
                PictorialSlideActivity mainActivity = (PictorialSlideActivity) this.getActivity();
                mainActivity.getSlideView().onBackPressed();
            }
            return false;
        } else {
            // SearchView
            Logger3.log(tag, "onBackPressed topView SearchView");
            return true;
        }
    }

    @Override
    public void onDestroy() {
        if (storyView != null) {
            storyView.onDestroy();
        }

        // A new host instance is created only to release its user info.
        PictorialAppHost pictorialAppHost = new PictorialAppHost();
        pictorialAppHost.getUserInfo().release();

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (viewContainer != null && storyView != null) {
            viewContainer.onPause();
        }
    }

    @Override
    public void onResume() {
        // The flag is cleared before super.onResume runs, so the base class sees it as false.
        if (this.defaultEnabled) {
            this.defaultEnabled = false;
        }
        super.onResume();
        if (viewContainer != null && storyView != null) {
            viewContainer.setVisibility(View.VISIBLE);
            viewContainer.onResume();
            storyView.reportImgExposure();

            // The replay sits inside the null check, so a pending request survives a resume that
            // happens before both views are bound.
            if (pendingLoad) {
                storyView.onRefreshPushSchemeData(2, pendingWithId);
                pendingLoad = false;
            }
        }
    }
}
