/*
 * Lists people from the user's address book page by page, with pull-to-refresh, loading as the
 * user scrolls, and prompt states for loading, errors and empty results. initView must run first:
 * it registers with EventBus, wires the prompt callbacks and views, and creates the adapter over
 * the shared persons list. loadContacts requests one page through ContactsModel and gives each
 * request a new generation number, so callbacks from replaced requests are ignored. Successful
 * pages are appended, with page 1 replacing the list. onResume starts a load when the list is
 * empty, follow events update matching entries, and onDestroy unregisters from EventBus.
 */
package com.gartelin.pictorial.ninetwo.views.recommend;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gartelin.pictorial.PictorialAppHost;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.PromptHelper;
import com.gartelin.pictorial.ninetwo.events.EventFollowUserChange;
import com.gartelin.pictorial.ninetwo.haokanugc.account.RecommendPersonActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.BasePersonBean;
import com.gartelin.pictorial.ninetwo.haokanugc.web.ActivityWebview;
import com.gartelin.pictorial.ninetwo.http.models.ContactsModel;
import com.gartelin.pictorial.ninetwo.views.container.BaseCustomView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.CommonUtil;
import unnamed.DataCallback;
import unnamed.MultiLangManager;
import unnamed.StoryFollowAdapter;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

public class ContactsPersonView extends BaseCustomView implements View.OnClickListener {
    public RecyclerView recyclerView;
    public StoryFollowAdapter adapter;
    public View bindContactLayout;
    public SwipeRefreshLayout refreshLayout;

    public RecommendPersonActivity activity;
    public FrameLayout emptyView;

    /**
     * The adapter holds this same list instance, so it is changed in place with clear and addAll
     * and never reassigned.
     */
    public List<BasePersonBean> persons = new ArrayList<BasePersonBean>();


    public LinearLayoutManager layoutManager;

    public String pageSize = "16";
    /**
     * 1-based number of the next page to request; reset to 1 on refresh and increased only after a
     * successful page.
     */
    public int pageIndex = 1;
    /**
     * Cleared on an empty response and set again on any successful page; the scroll listener loads
     * only while it is true.
     */
    public boolean hasMore = true;
    /**
     * Set in onBegin and cleared in every result callback, so the scroll listener does not start a
     * second request meanwhile.
     */
    public boolean loading;
    /**
     * Increased by every request; a callback whose captured value no longer matches belongs to a
     * replaced request and returns early.
     */
    private int loadGeneration;

    public ContactsPersonView(@NonNull Context context) {
        this(context, null);
    }

    public ContactsPersonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactsPersonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cv_recommendperson_contactview, this, true);
    }

    /**
     * Pull-to-refresh restarts from page 1.
     */
    private void reloadContacts() {
        loadContacts(true);
    }

    public void initView(RecommendPersonActivity activity) {
        this.activity = activity;
        // The check avoids registering twice when initView is called again, which EventBus
        // rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initPromptHelper(this.activity, this, new PromptHelper.PromptCallback() {
            @Override
            public void onPromptReset() {
                if (adapter != null) {
                    adapter.resetState();
                }
            }

            @Override
            public boolean canShowPrompt() {
                return persons != null && persons.size() > 0;
            }

            @Override
            public void onErrorAction() {
                if (adapter != null) {
                    adapter.showError();
                }
            }

            @Override
            public void onLoadingAction() {
                if (adapter != null) {
                    adapter.showLoading();
                }
            }

            @Override
            public void onRetry(int viewMode) {
                // Shows loading at once and retries after 500 ms, continuing from the current
                // pageIndex rather than restarting.
                showPromptLoading();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        retryLoad();
                    }
                }, 500l);
            }

            private void retryLoad() {
                loadContacts(false);
            }


            @Override
            public void onNoContentAction() {
                if (adapter != null) {
                    adapter.showNoMore();
                }
            }
        });

        TextView noContactsTv = findViewById(R.id.noContacts);
        noContactsTv.setText(MultiLangManager.getString("noContacts", R.string.noContacts));

        TextView detailKnowAboutUsTv = findViewById(R.id.detailKnowAboutUs);
        detailKnowAboutUsTv.setText(MultiLangManager.getString("detailKnowAboutUs", R.string.detailKnowAboutUs));

        TextView userSubscribeTv = findViewById(R.id.checkUserFollow);
        userSubscribeTv.setText(MultiLangManager.getString("checkUserSubscribe", R.string.checkUserSubscribe));


        emptyView = (FrameLayout) findViewById(R.id.layout_nocontent);
        ((TextView) emptyView.findViewById(R.id.lookrecommend)).setText(MultiLangManager.getString("checkRecommend", R.string.checkRecommend));
        emptyView.findViewById(R.id.lookrecommend).setOnClickListener(this);

        // This layout and emptyView are kept so onDataEmpty can place one of them in the prompt.
        bindContactLayout = findViewById(R.id.layout_bindcontact);
        bindContactLayout.findViewById(R.id.bindcontact).setOnClickListener(this);
        bindContactLayout.findViewById(R.id.tv_private).setOnClickListener(this);
        TextView tvPrivate = (TextView) bindContactLayout.findViewById(R.id.tv_private);
        tvPrivate.setText(MultiLangManager.getString("userYinsi", R.string.userYinsi));


        TextView tvJoinShoe = findViewById(R.id.user_join_show);
        tvJoinShoe.setText(MultiLangManager.getString("userJoinShow", R.string.userJoinShow));

        refreshLayout = findViewById(R.id.swiperefreshview);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadContacts();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        layoutManager = new LinearLayoutManager(this.activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new StoryFollowAdapter(this.activity, this, persons);
        setAdapterToPromptLayout(adapter);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Checks on idle and on drag start. For 16 people with last visible position 1, 1
                // + 15 = 16 is at least 16, so the next page loads before the user reaches the
                // end.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (hasMore && !loading && layoutManager.findLastVisibleItemPosition() + 15 >= persons.size()) {
                        loadContacts(false);
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
    }

    public final void loadContacts(boolean resetStates) {
        if (resetStates) {
            pageIndex = 1;
        }

        final int generation = ++loadGeneration;
        ContactsModel contactsModel = new ContactsModel();
        contactsModel.getAddressBookData(activity, pageIndex, new DataCallback<List<BasePersonBean>>() {
            @Override
            @SuppressLint("NotifyDataSetChanged")
            public void onDataSucess(List<BasePersonBean> persons) {
                if (generation != loadGeneration) return;
                loading = false;
                hasMore = true;
                // A page-1 result replaces the list, which makes refresh drop the old entries.
                if (pageIndex == 1) {
                    ContactsPersonView.this.persons.clear();
                }

                int start = ContactsPersonView.this.persons.size();
                ContactsPersonView.this.persons.addAll(persons);
                // Starting from an empty list triggers a full rebind, and otherwise only the new
                // range is announced.
                if (start == 0) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyItemRangeInserted(start, persons.size());
                }

                pageIndex++;

                hidePrompt();
                
                // Keeps requesting pages while fewer than 15 people are loaded, stopping once
                // pageIndex reaches 20. Example: page 1 returns 6 people, pageIndex becomes 2 and
                // 6 < 15, so page 2 is requested at once. Each chained call takes a new
                // generation.
                if (pageIndex < 20 && ContactsPersonView.this.persons.size() < 15) {
                    loadContacts(false);
                }
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onBegin() {
                if (generation != loadGeneration) return;
                showPromptLoading();
                loading = true;
            }

            @Override
            public void onDataEmpty() {
                if (generation != loadGeneration) return;
                loading = false;
                hasMore = false;
                // Which view is put into prompt slot 4 before showPromptEmpty depends on whether
                // the activity reports bound contacts.
                if (activity.hasBoundContacts()) {
                    promptHelper.replacePromptView(4, emptyView);
                } else {
                    promptHelper.replacePromptView(4, bindContactLayout);
                }
                showPromptEmpty();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onDataFailed(String errorMsg) {
                if (generation != loadGeneration) return;
                // Failures leave hasMore as it is, so a later scroll or retry can ask for the same
                // page again.
                loading = false;
                showPromptFailed();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onNetError() {
                if (generation != loadGeneration) return;
                loading = false;
                showPromptNetError();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Repeated taps that CommonUtil.isDoubleClick reports are ignored.
        if (CommonUtil.isDoubleClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.bindcontact:
                if (activity != null) {
                    activity.requestBindContacts();
                }
                break;
            case R.id.lookrecommend:
                //查看推荐关注

                if (activity instanceof RecommendPersonActivity) {
                    activity.showRecommendPersons();
                }
                break;

            case R.id.tv_private://隐私协议
                Intent intentPrivate = new Intent(activity, ActivityWebview.class);
                // The web activity receives the privacy page address under the "url" extra.
                intentPrivate.putExtra("url", new PictorialAppHost().getPrivacyUrl());
                activity.startActivity(intentPrivate);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(EventFollowUserChange event) {
        String mAuthorId = event.mAuthorId;
        boolean mIsFollowAdd = event.mIsFollowAdd;
        for (int i = 0; i < persons.size(); i++) {
            BasePersonBean basePersonBean = persons.get(i);
            if (mAuthorId.equals(basePersonBean.userId)) {
                if (mIsFollowAdd)
                    basePersonBean.isFollowed = 1;
                else
                    basePersonBean.isFollowed = 0;
            }
        }
        adapter.refreshFollowStates();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads from page 1 whenever the list is empty and no request is running, including after
        // an earlier empty or failed result.
        if (persons.size() == 0 && !loading) {
            loadContacts(true);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters first so no follow event reaches this view after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
