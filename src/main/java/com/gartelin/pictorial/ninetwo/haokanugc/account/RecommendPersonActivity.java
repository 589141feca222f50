/*
 * Lists recommended people page by page and switches between that list and an address-book page.
 * onCreate reads the extras, registers the contacts permission launcher, wires the tabs and the
 * pull-to-refresh, and sets up the list with a scroll listener that asks for the next page near
 * the end. It then shows the recommendation tab and loads page 1. loadPersons and its callback
 * share pageIndex, hasMore and loading: a data answer adds the rows and moves to the next page, an
 * empty answer ends paging, and a failure keeps the page so the next scroll asks for it again.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.account;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.BasePersonBean;
import com.gartelin.pictorial.ninetwo.http.models.ContactsModel;
import com.gartelin.pictorial.ninetwo.views.recommend.ContactsPersonView;
import com.hk.ugc.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DataCallback;
import unnamed.StoryFollowAdapter;

/**
 * People to follow. The first page lists recommended people ("datatype" 1 asks for the new-user
 * recommendations, "relateuid" for people related to that user), paged as the list scrolls. The
 * second page lists people from the address book (ContactsPersonView), which needs the permission
 * to read contacts.
 */
public class RecommendPersonActivity extends Base92Activity {

    /**
     * Intent extra keys, read once in onCreate.
     */
    public static final String KEY_DATA_TYPE = "datatype";
    public static final String KEY_RELATE_UID = "relateuid";

    /**
     * 0 when the intent has no "datatype" extra.
     */
    public int dataType;
    public String relateUid;
    /**
     * Rows shown by the adapter; it is cleared and refilled in place, never replaced, so the list
     * passed to the adapter at creation stays current.
     */
    public final List<BasePersonBean> persons = new ArrayList<>();
    public StoryFollowAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public LinearLayoutManager layoutManager;
    public View recommendPage;
    public ContactsPersonView contactsView;
    /**
     * Guards the one-time initView and the first contacts load in showContacts.
     */
    public boolean contactsInitialized;
    /**
     * Page to ask for next; it starts at 1, is set back to 1 by a refresh and is raised by one
     * after each data answer.
     */
    public int pageIndex = 1;
    /**
     * Cleared by an empty answer, which stops scroll loads; any data answer sets it again.
     */
    public boolean hasMore = true;
    /**
     * Set in onBegin and cleared by every outcome of the request; while set, loadPersons returns
     * at once.
     */
    public boolean loading;
    public ActivityResultLauncher<String> contactsPermission;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_activity_recommend_person);
        dataType = getIntent().getIntExtra(KEY_DATA_TYPE, 0);
        relateUid = getIntent().getStringExtra(KEY_RELATE_UID);
        // The launcher must be registered here in onCreate, before the activity starts; a denied
        // permission changes nothing on screen.
        contactsPermission = registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> {
            if (granted) {
                showContacts();
                contactsView.loadContacts(true);
            }
        });

        findViewById(R.id.feed_recommend_back).setOnClickListener(v -> finish());
        findViewById(R.id.feed_tab_recommend).setOnClickListener(v -> showRecommendPersons());
        findViewById(R.id.feed_tab_contacts).setOnClickListener(v -> showContacts());
        recommendPage = findViewById(R.id.feed_recommend_page);
        contactsView = findViewById(R.id.feed_contacts_view);
        refreshLayout = findViewById(R.id.feed_recommend_refresh);
        // Pull-to-refresh always reloads from page 1, even after paging has ended.
        refreshLayout.setOnRefreshListener(() -> loadPersons(true));

        RecyclerView recyclerView = findViewById(R.id.feed_recommend_list);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new StoryFollowAdapter(this, null, persons);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                // Loads more only once scrolling stops and the last visible row is within 5 of the
                // end. With 20 rows, a last visible position of 15 gives 15 + 5 = 20 >= 20 and
                // loads; position 14 gives 19 and does not.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastVisibleItemPosition() + 5 >= persons.size()) {
                    loadPersons(false);
                }
            }
        });
        // Starts on the recommendation tab, with the contacts page hidden.
        showRecommendPersons();
        loadPersons(true);
    }

    /** Shows the recommended people. */
    public void showRecommendPersons() {
        recommendPage.setVisibility(View.VISIBLE);
        contactsView.setVisibility(View.GONE);
    }

    /** Shows the address book page; it loads its people the first time. */
    public void showContacts() {
        recommendPage.setVisibility(View.GONE);
        contactsView.setVisibility(View.VISIBLE);
        // The contacts page is set up and loaded only the first time it is shown; later tab
        // switches just change visibility.
        if (!contactsInitialized) {
            contactsInitialized = true;
            contactsView.initView(this);
            contactsView.loadContacts(true);
        }
    }

    /** The address book can be matched once the app may read the contacts. */
    public boolean hasBoundContacts() {
        // The check is on the READ_CONTACTS permission alone; nothing else is checked here.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the permission to read the contacts; once granted the address book page reloads. */
    public void requestBindContacts() {
        // When the permission is already held, the page is reloaded at once and no prompt is
        // shown; otherwise the launcher's callback does the reload once the permission is granted.
        if (hasBoundContacts()) {
            showContacts();
            contactsView.loadContacts(true);
        } else {
            contactsPermission.launch(Manifest.permission.READ_CONTACTS);
        }
    }

    public final void loadPersons(boolean refresh) {
        // A load already running or an exhausted list ends the call. The spinner is still stopped
        // so a pull started in that state does not keep spinning.
        if (loading || (!refresh && !hasMore)) {
            refreshLayout.setRefreshing(false);
            return;
        }
        if (refresh) {
            // Restarting at page 1 is also what makes the data callback clear the old rows.
            pageIndex = 1;
        }
        new ContactsModel().getRecommendPersons(this, dataType, relateUid, pageIndex, new DataCallback<List<BasePersonBean>>() {
            @Override
            public void onBegin() {
                loading = true;
                // The footer spinner is shown only under existing rows; the first load relies on
                // the refresh spinner.
                if (!persons.isEmpty()) {
                    adapter.showLoading();
                }
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onDataSucess(List<BasePersonBean> data) {
                loading = false;
                // Any data answer opens paging again, so a refresh after the end lets scrolling
                // load more.
                hasMore = true;
                refreshLayout.setRefreshing(false);
                // Page 1 replaces the rows, later pages append. Example: a refresh with 10 rows
                // shown clears them, adds the new page 1 and sets pageIndex to 2.
                if (pageIndex == 1) {
                    persons.clear();
                }
                persons.addAll(data);
                pageIndex++;
                // The footer state is reset before the list is redrawn, so the rows appear without
                // a leftover loading or error footer.
                adapter.resetState();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onDataEmpty() {
                loading = false;
                // An empty answer leaves the rows and pageIndex as they are; only further scroll
                // loads are stopped.
                hasMore = false;
                refreshLayout.setRefreshing(false);
                adapter.showNoMore();
            }

            @Override
            public void onDataFailed(String msg) {
                // pageIndex and hasMore stay unchanged, so the next load asks for the same page.
                loading = false;
                refreshLayout.setRefreshing(false);
                adapter.showError();
            }

            @Override
            public void onNetError() {
                loading = false;
                refreshLayout.setRefreshing(false);
                adapter.showError();
            }
        });
    }
}
