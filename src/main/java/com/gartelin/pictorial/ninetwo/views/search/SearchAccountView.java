package com.gartelin.pictorial.ninetwo.views.search;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.BasePersonBean;
import com.hk.ugc.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.FollowerSearchTask;
import unnamed.PersonListTask;
import unnamed.PersonListView;
import unnamed.SearchAccountAdapter;

/**
 * Searching accounts: without a keyword it lists the people the user follows, with one the
 * accounts found, page by page as the list is scrolled. People searched before (historyList) and
 * recently seen (recentList) can be removed from the list.
 */
public class SearchAccountView extends FrameLayout implements PersonListView {
    /** People picked from earlier searches, shared by every search view. */
    public static final List<BasePersonBean> historyList = new ArrayList<>();

    public final List<BasePersonBean> recentList = new ArrayList<>();
    public final List<BasePersonBean> persons = new ArrayList<>();
    public final RecyclerView recyclerView;
    public final TextView emptyView;
    public final SearchAccountAdapter adapter;
    public PersonListTask searchTask;

    public SearchAccountView(Base92Activity activity) {
        super(activity);
        recyclerView = new RecyclerView(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SearchAccountAdapter(activity, persons, this);
        adapter.setItemClickListener(item -> {
            BasePersonBean person = (BasePersonBean) item;
            recentList.remove(person);
            recentList.add(0, person);
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (searchTask != null && layoutManager.findLastVisibleItemPosition() + 5 >= persons.size()) {
                    searchTask.reload(false);
                }
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyView = new TextView(activity);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        emptyView.setText(R.string.acct_search_no_result);
        emptyView.setVisibility(View.GONE);
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Starts a search for keyword (empty: the followed people), replacing the one before. */
    public void search(String keyword) {
        searchTask = new FollowerSearchTask(getContext(), keyword, this);
        searchTask.reload(true);
    }

    @Override
    public void reset() {
        persons.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public PersonListTask getSearchTask() {
        return searchTask;
    }

    @Override
    public void addData(List<BasePersonBean> found) {
        if (found == null || found.isEmpty()) {
            return;
        }
        int start = persons.size();
        persons.addAll(found);
        adapter.notifyItemRangeInserted(start, found.size());
    }

    @Override
    public void showLoading() {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void showContent() {
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmpty() {
        // Only an empty list says so; a page that ends the list keeps what is shown.
        if (persons.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
