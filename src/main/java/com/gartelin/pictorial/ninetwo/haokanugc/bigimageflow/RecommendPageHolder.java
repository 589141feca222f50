/*
 * Shows a horizontal strip of recommended people inside a larger list, using a footer-style holder
 * that hosts its own RecyclerView. The outer holder binds to one DetailPageBeanRecomPerson model
 * taken from the callback, and its type1List is the data for the inner PersonAdapter and its
 * PersonItemHolder rows. Scrolling near the end either pages in more people through
 * EmptyResultModel or, once no more pages exist, appends the list to itself. Each row can open a
 * profile, follow or unfollow with an optimistic button update, or be dismissed. Follow results
 * are sent through EventBus, and the tip pause and start messages go to the hosting activity.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.bigimageflow;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventFollowUserChange;
import com.gartelin.pictorial.ninetwo.events.EventShowTip;
import com.gartelin.pictorial.ninetwo.haokanugc.account.PersonalCenterActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.account.RecommendPersonActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.BasePersonBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBeanRecomPerson;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginHelper;
import com.gartelin.pictorial.ninetwo.http.models.EmptyResultModel;
import com.gartelin.pictorial.ninetwo.http.models.UserFollowModel;
import com.gartelin.pictorial.ninetwo.managers.HomePage_FollowModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommonUtil;
import unnamed.DataCallback;
import unnamed.DimenUtil;
import unnamed.ItemSmoothScroller;
import unnamed.LoadMoreAdapter;
import unnamed.MultiLangManager;
import unnamed.PortraitTransformation;
import unnamed.ToastUtil;
import androidx.annotation.NonNull;

// 推荐达人列表
public class RecommendPageHolder extends LoadMoreAdapter.FooterHolder implements View.OnClickListener {
    public Base92Activity activity;
    public PortraitTransformation requestOptions;
    public LinearLayoutManager layoutManager;
    public DetailPageBeanRecomPerson currentPerson;
    public RecommendCallback callback;
    public PersonAdapter adapter;
    public RecyclerView recyclerView;
    public TextView titleView;

    /**
     * Builds the whole inner list once per holder; later bind calls only swap currentPerson and
     * refresh the adapter.
     */
    public RecommendPageHolder(Base92Activity activity, ViewGroup parent, String relateUid, RecommendCallback callback) {
        super(LayoutInflater.from(activity).inflate(R.layout.cv_recommendpage_item1, parent, false));
        this.callback = callback;
        this.activity = activity;
        this.relateUid = relateUid;
        requestOptions = new PortraitTransformation(activity);
        itemView.findViewById(R.id.more).setOnClickListener(this);
        ((TextView) itemView.findViewById(R.id.more)).setText(MultiLangManager.getString("toViewMore", R.string.toViewMore));
        titleView = itemView.findViewById(R.id.title);

        recyclerView = (RecyclerView) itemView.findViewById(R.id.recycleview);
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The first item gets the wider left inset so the strip starts indented; every item gets
        // the same right gap.
        int leftPaddingPx = DimenUtil.getDimenPx(activity, R.dimen.dp_15);
        int rightPaddingPx = DimenUtil.getDimenPx(activity, R.dimen.dp_4);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.set(leftPaddingPx, 0, rightPaddingPx, 0);
                } else {
                    outRect.set(0, 0, rightPaddingPx, 0);
                }
            }
        });
        // Paging is checked only when scrolling stops or a drag begins, not while the list settles
        // after a fling.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (currentPerson == null) {
                    return;
                }
                if (newState != RecyclerView.SCROLL_STATE_IDLE && newState != RecyclerView.SCROLL_STATE_DRAGGING) {
                    return;
                }
                // Example: with 20 people and item 8 as the last one visible, 8 + 12 = 20 >= 20,
                // so more people are requested.
                if (layoutManager.findLastVisibleItemPosition() + 12 >= currentPerson.type1List.size()) {
                    if (currentPerson.mHasMoreData) {
                        loadRecommendPersons();
                    } else {
                        // 没有更多数据时重复当前列表
                        int start = currentPerson.type1List.size();
                        currentPerson.type1List.addAll(currentPerson.type1List);
                        // The inserted count equals the old size because the list has just
                        // doubled. For example, 10 items become 20, inserted at range 10 to 19.
                        adapter.notifyItemRangeInserted(start, start);
                    }
                }
            }
        });
        adapter = new PersonAdapter();
        recyclerView.setAdapter(adapter);

        // Runs last, so the callback receives a holder whose adapter and listeners are already
        // set.
        callback.bindHolder(this);
    }

    /**
     * Each rebind to a model sets the title from the model's type and restores the model's saved
     * scroll index. An out-of-range index is reset to 0, which also covers an empty list.
     */
    @Override
    public void bind(int position) {
        currentPerson = callback.getPersonAt(position);
        if (currentPerson == null) {
            return;
        }
        if (currentPerson.type == 1) {
            titleView.setText(MultiLangManager.getString("suggestedForYou", R.string.suggestedForYou));
        } else {
            titleView.setText(MultiLangManager.getString("newUserRecommend", R.string.newUserRecommend));
        }
        // Refreshes even when type1List is null; the adapter then reports zero items.
        adapter.notifyDataSetChanged();
        if (currentPerson.type1List == null) {
            return;
        }
        if (currentPerson.type1initIndex >= 0 && currentPerson.type1initIndex < currentPerson.type1List.size()) {
            recyclerView.scrollToPosition(currentPerson.type1initIndex);
        } else {
            currentPerson.type1initIndex = 0;
        }
    }

    /**
     * Handles only the "more" button. A logged-out user is sent to login with no callback, so the
     * tap is not replayed afterwards.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        if (CommonUtil.isDoubleClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.more:
                if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
                    LoginHelper.requireLogin(null);
                    return;
                }
                if (currentPerson == null) {
                    return;
                }
                Intent intent = new Intent(activity, RecommendPersonActivity.class);
                // Type 7 models open the full list with datatype 1; every other type sends no
                // datatype extra.
                if (currentPerson.type == 7) {
                    intent.putExtra("datatype", 1);
                }
                // The related uid comes from the callback at click time, not from the relateUid
                // field, and is added only when non-empty.
                if (callback != null)
                    if (!TextUtils.isEmpty(callback.getRelateUid())) {
                        intent.putExtra("relateuid", callback.getRelateUid());
                    }

                activity.startActivity(intent);
                break;
        }
    }

    public String relateUid;

    /**
     * Fetches the next page for the current model. The in-flight flag is set in onBegin and
     * cleared by every other callback, so overlapping scroll events do not start a second request.
     */
    public final void loadRecommendPersons() {
        if (currentPerson.mIsLoadingData) {
            return;
        }
        // The model is captured because the holder may be rebound to another model while the
        // request runs. Results go to the model that asked for them, and the adapter is notified
        // only if that model is still shown.
        final DetailPageBeanRecomPerson loadingPerson = currentPerson;
        new EmptyResultModel().getResult(activity, loadingPerson.mRecomPage, new DataCallback<List<BasePersonBean>>() {
            @Override
            public void onDataSucess(List<BasePersonBean> data) {
                loadingPerson.mIsLoadingData = false;
                loadingPerson.mHasMoreData = true;
                // The page number advances only on success. For example, page 1 becomes 2, so a
                // failed request can be retried for the same page.
                loadingPerson.mRecomPage++;
                int start = loadingPerson.type1List.size();
                loadingPerson.type1List.addAll(data);
                if (currentPerson == loadingPerson) {
                    adapter.notifyItemRangeInserted(start, data.size());
                }
            }

            @Override
            public void onBegin() {
                loadingPerson.mIsLoadingData = true;
            }

            // An empty or failed page ends paging for this model, and later scrolls then fall back
            // to repeating the list.
            @Override
            public void onDataEmpty() {
                loadingPerson.mHasMoreData = false;
                loadingPerson.mIsLoadingData = false;
            }

            @Override
            public void onDataFailed(String errorMessage) {
                loadingPerson.mHasMoreData = false;
                loadingPerson.mIsLoadingData = false;
            }

            // A network error leaves mHasMoreData unchanged, so the next qualifying scroll
            // requests the same page again.
            @Override
            public void onNetError() {
                loadingPerson.mIsLoadingData = false;
            }
        });
    }

    /**
     * Redraws the follow buttons of every row, for example after follow state changed elsewhere.
     */
    public void updateFollowStates() {
        if (adapter != null) {
            adapter.refreshFollowStates();
        }
    }

    public List<BasePersonBean> personList = new ArrayList<>();

    public class PersonAdapter extends LoadMoreAdapter {
        /**
         * Every holder ever created is kept here, including recycled off-screen ones, so
         * refreshFollowStates reaches all of them.
         */
        public ArrayList<PersonItemHolder> itemHolders = new ArrayList<>();

        @Override
        public FooterHolder onCreateContentViewHolder(ViewGroup parent, int viewtype) {
            View view = LayoutInflater.from(activity).inflate(R.layout.cv_recommendpage_item1_person, parent, false);
            PersonItemHolder holder = new PersonItemHolder(view);
            itemHolders.add(holder);
            return holder;
        }

        @Override
        public int getContentItemCount() {
            if (currentPerson == null || currentPerson.type1List == null) {
                return 0;
            }
            return currentPerson.type1List.size();
        }

        public void refreshFollowStates() {
            for (int i = 0; i < itemHolders.size(); i++) {
                PersonItemHolder itemHolder = itemHolders.get(i);
                itemHolder.updateFollowState();
            }
        }
    }

    /**
     * Created on the first follow tap and then shared by all rows of this holder.
     */
    public UserFollowModel followModel;

    /**
     * One person card in the strip. It reads person data from currentPerson.type1List and writes
     * follow and dismiss changes back into that shared list.
     */
    public class PersonItemHolder extends LoadMoreAdapter.FooterHolder implements View.OnClickListener {
        public BasePersonBean person;
        /**
         * Blocks repeat follow taps while a request is running. It is set in onBegin and cleared
         * by each result callback and by updateFollowState.
         */
        public boolean isFollowPending = false;
        public ImageView portraitView;
        public ImageView levelView;
        public TextView nameView;
        public TextView followView;
        public TextView infoView;

        public PersonItemHolder(View itemView) {
            super(itemView);
            portraitView = itemView.findViewById(R.id.iv_portrait);
            levelView = itemView.findViewById(R.id.iv_protrait_level);
            nameView = itemView.findViewById(R.id.tv_name);
            followView = itemView.findViewById(R.id.follow_to);
            infoView = itemView.findViewById(R.id.tv_info);
            portraitView.setOnClickListener(this);
            nameView.setOnClickListener(this);
            followView.setOnClickListener(this);
            itemView.findViewById(R.id.iv_close).setOnClickListener(this);
        }

        /**
         * Lets the login callback replay the original tap through onClick, so the double-click
         * check and login check run again.
         */
        private void handleClick(View view) {
            onClick(view);
        }

        /**
         * Loads the portrait with the default portrait as both placeholder and error image. It
         * shows the level badge only when vType is non-empty, using a separate drawable when vType
         * is "20".
         */
        @Override
        public void bind(int position) {
            if (currentPerson == null) {
                return;
            }
            person = currentPerson.type1List.get(position);

            Glide.with(activity)
                    .load(person.userUrl)
                    .error(R.drawable.ic_defaultportrait)
                    .placeholder(R.drawable.ic_defaultportrait)
                    .transform(requestOptions)
                    .into(portraitView);
            nameView.setText(person.userName);
            updateFollowState();
            if (TextUtils.isEmpty(person.vType)) {
                levelView.setVisibility(View.GONE);
            } else {
                levelView.setVisibility(View.VISIBLE);
                if ("20".equals(person.vType)) {
                    levelView.setImageResource(R.drawable.ic_vip_levelb1);
                } else {
                    levelView.setImageResource(R.drawable.ic_vip_level1);
                }
            }
            infoView.setText(person.recommSource);
        }

        /**
         * Sets the follow button from the bound person. A followed person gets the selected style
         * and "paid" text. Otherwise the text reads "follow back" when the person is a fan, or
         * "follow" when not.
         */
        public void updateFollowState() {
            isFollowPending = false;
            if (person.isFollowed == 1) {
                followView.setSelected(true);
                followView.setText(MultiLangManager.getString("attentionPaid", R.string.attentionPaid));
                followView.setTextColor(0xFF999999);
            } else {
                if (person.isFan == 1) {
                    followView.setText(MultiLangManager.getString("backFollowed", R.string.backFollowed));
                } else {
                    followView.setText(MultiLangManager.getString("follow", R.string.follow));
                }
                followView.setSelected(false);
                followView.setTextColor(0xFFFFFFFF);
            }
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View view) {
            if (CommonUtil.isDoubleClick(view)) {
                return;
            }
            switch (view.getId()) {
                case R.id.iv_portrait:
                case R.id.tv_name:
                    if (person != null) {
                        PersonalCenterActivity.start(activity, person.userId);
                    }
                    break;
                case R.id.follow_to:
                    if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
                        // A logged-out user is sent to login, and the same follow tap is replayed
                        // once login completes.
                        LoginHelper.requireLogin(() -> handleClick(view));
                        return;
                    }
                    if (isFollowPending) {
                        return;
                    }
                    currentPerson.type1List.indexOf(person);
                    try {
                        // isFollowed is flipped and the button redrawn before the request is sent.
                        // The failure and network-error callbacks below put it back, clear the
                        // pending flag and restart tips.
                        final BasePersonBean followPerson = person;
                        final boolean wantFollow = person.isFollowed == 0;
                        person.isFollowed = wantFollow ? 1 : 0;
                        updateFollowState();
                        if (followModel == null) {
                            followModel = new UserFollowModel();
                        }
                        followModel.followUser(activity, person.userId, wantFollow, new DataCallback<BaseResultBody>() {
                            @Override
                            public void onDataSucess(BaseResultBody data) {
                                // On success, tips restart and every EventBus subscriber learns
                                // the new follow state for this user id. A follow additionally
                                // posts a tip event with cloud tips type 1.
                                isFollowPending = false;

                                activity.sendTipsStartMessage();

                                EventBus.getDefault().post(new EventFollowUserChange(person.userId, wantFollow));

                                if (wantFollow) {
                                    EventShowTip event = new EventShowTip(1);
                                    event.setCloudTipsType(1);
                                    EventBus.getDefault().post(event);
                                }

                                // 关注完，滚到下一个
                                if (wantFollow) {
                                    int idx = currentPerson.type1List.indexOf(person);
                                    idx += 1;
                                    if (idx < currentPerson.type1List.size()) {
                                        RecyclerView.SmoothScroller smoothScroller = new ItemSmoothScroller(activity);
                                        smoothScroller.setTargetPosition(idx);
                                        layoutManager.startSmoothScroll(smoothScroller);
                                        currentPerson.type1initIndex = idx;
                                    }
                                } else {
                                    // After an unfollow, the strip stays on the same person, and
                                    // that person's index is saved for the next bind.
                                    int idx = currentPerson.type1List.indexOf(person);
                                    currentPerson.type1initIndex = idx;
                                }
                            }

                            @Override
                            public void onBegin() {
                                // Tips are paused for the length of the request and restarted in
                                // each result callback.
                                isFollowPending = true;

                                activity.sendTipsPauseMessage();
                            }

                            // An empty result restarts tips and clears the pending flag but keeps
                            // the flipped follow state.
                            @Override
                            public void onDataEmpty() {
                                activity.sendTipsStartMessage();
                                isFollowPending = false;
                            }

                            @Override
                            public void onDataFailed(String errorMessage) {
                                activity.sendTipsStartMessage();

                                isFollowPending = false;
                                followPerson.isFollowed = wantFollow ? 0 : 1;
                                updateFollowState();

                                // This one error code shows the localized follow-failed text; any
                                // other message is shown to the user as received.
                                if (errorMessage.equals(String.valueOf(900016))) {
                                    ToastUtil.showToast(activity, MultiLangManager.getString("followFail", R.string.followFail));
                                } else {
                                    ToastUtil.showToast(activity, errorMessage);

                                }

                            }

                            @Override
                            public void onNetError() {
                                activity.sendTipsStartMessage();

                                isFollowPending = false;
                                followPerson.isFollowed = wantFollow ? 0 : 1;
                                updateFollowState();
                                ToastUtil.showNetError(activity);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Dismisses the person. Removing by object removes the first equal entry, which
                // matters once the list has been appended to itself.
                case R.id.iv_close:
                    String likePerson_unlikeId = person.userId;
                    int position1 = currentPerson.type1List.indexOf(person);
                    currentPerson.type1List.remove(person);

                    adapter.notifyItemRemoved(position1);
                    // When the last person is dismissed, the now-empty model is handed back
                    // through onRecommendLoaded.
                    if (currentPerson.type1List.size() == 0) {
                        callback.onRecommendLoaded(currentPerson);
                    }

                    // The server is told about the dismissal after the local list has already
                    // changed.
                    HomePage_FollowModel.unLikePerson(activity, likePerson_unlikeId);
                    break;
            }
        }
    }

    /**
     * Supplies models by outer position and receives each new holder. It also gets emptied models
     * back and provides the related uid for the "more" screen.
     */
    public interface RecommendCallback {
        @NonNull
        DetailPageBeanRecomPerson getPersonAt(int position);

        void onRecommendLoaded(DetailPageBean data);

        void bindHolder(RecommendPageHolder recommendHolder);

        String getRelateUid();
    }
}
