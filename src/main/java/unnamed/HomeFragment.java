/*
 * Loads the top navigation types through Home3Model, then builds one tab and one HomeSubFragment
 * page per type. The pager adapter and the tab titles both read the lists tabs and pages by
 * position, so the two lists must keep the same length and order. loadingTabs stops a second tab
 * request from starting while one is running. refreshFeed and scrollFeedToTop act on whichever
 * page the pager currently shows, and a retry from the prompt loads the tabs again.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.gartelin.pictorial.ninetwo.base.BaseFragment;
import com.gartelin.pictorial.ninetwo.base.PromptHelper;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.HomeTopResultBean;
import com.gartelin.pictorial.ninetwo.http.models.Home3Model;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.hk.ugc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Home tab of the main page: the server's top navigation as tabs, each tab a HomeSubFragment of
 * that navigation type. The first tab is the one whose rows are cached between visits.
 */
public class HomeFragment extends BaseFragment {

    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    /**
     * Parallel to pages: the entry at index i names the page at index i.
     */
    public final ArrayList<HomeTopResultBean> tabs = new ArrayList<>();
    public final ArrayList<HomeSubFragment> pages = new ArrayList<>();
    /**
     * Set in onBegin and cleared by each of the four result callbacks, so loadTabs does nothing
     * between them.
     */
    public boolean loadingTabs;

    @Override
    public int getLayoutId() {
        return R.layout.feed_fragment_home;
    }

    @Override
    public void initViews(View rootView) {
        tabLayout = rootView.findViewById(R.id.feed_home_tabs);
        viewPager = rootView.findViewById(R.id.feed_home_pager);
        // The adapter hands out the fragments already kept in pages instead of creating new ones,
        // so its count follows pages.
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public int getItemCount() {
                return pages.size();
            }

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return pages.get(position);
            }
        });
        // Each tab title comes from tabs at the same position, so tabs needs an entry for every
        // page.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(tabs.get(position).typeName)).attach();
    }

    @Override
    public void initData() {
        loadTabs();
    }

    public final void loadTabs() {
        // Keeps requests from overlapping, e.g. a retry tap while the first load is still running.
        if (loadingTabs) {
            return;
        }
        Home3Model.getHomeTopData(attachedContext, new DataCallback<List<HomeTopResultBean>>() {
            @Override
            public void onBegin() {
                loadingTabs = true;
                showLoading();
            }

            @Override
            public void onDataSucess(List<HomeTopResultBean> data) {
                loadingTabs = false;
                // Clears the loading prompt before the tabs appear.
                resetPrompt();
                showTabs(data);
            }

            @Override
            public void onDataEmpty() {
                loadingTabs = false;
                showNoContent();
            }

            @Override
            public void onDataFailed(String msg) {
                loadingTabs = false;
                showDataError();
            }

            @Override
            public void onNetError() {
                loadingTabs = false;
                showNetError();
            }
        });
    }

    @android.annotation.SuppressLint("NotifyDataSetChanged")
    public final void showTabs(List<HomeTopResultBean> data) {
        // Both lists are cleared and refilled together, which keeps them parallel; a reload
        // replaces every page.
        tabs.clear();
        pages.clear();
        for (int i = 0; i < data.size(); i++) {
            HomeTopResultBean bean = data.get(i);
            tabs.add(bean);
            // Only the first tab (i == 0) gets isCache true, so only that page shows cached rows.
            pages.add(HomeSubFragment.newInstance(bean.getTypeId(), bean.getTypeModel(), i == 0));
        }
        // Reports a full change because the pages were replaced, not edited.
        viewPager.getAdapter().notifyDataSetChanged();
    }

    public final HomeSubFragment getCurrentPage() {
        // The index is -1 before initViews has run; any index outside pages, e.g. 0 while there
        // are no tabs yet, gives null.
        int index = viewPager == null ? -1 : viewPager.getCurrentItem();
        return index >= 0 && index < pages.size() ? pages.get(index) : null;
    }

    /** Reloads the shown tab from its first page; without tabs, the tabs are loaded again. */
    public void refreshFeed() {
        HomeSubFragment page = getCurrentPage();
        if (page == null) {
            loadTabs();
        } else if (!page.loading) {
            page.scrollToTop();
            page.loadData(true, page.REQUEST_FIRST_LOAD);
        }
    }

    public void scrollFeedToTop() {
        HomeSubFragment page = getCurrentPage();
        if (page != null) {
            page.scrollToTop();
        }
    }

    @Override
    public PromptHelper.PromptCallback createPromptCallback() {
        return new PromptHelper.PromptCallback() {
            @Override
            public void onPromptChanged() {
            }

            @Override
            public boolean isCustomPrompt() {
                return false;
            }

            @Override
            public void showCustomError() {
            }

            @Override
            public void showCustomLoading() {
            }

            @Override
            public void onRetry(int state) {
                // A retry from any prompt state loads the tabs again.
                loadTabs();
            }

            @Override
            public void showCustomNoContent() {
            }
        };
    }
}
