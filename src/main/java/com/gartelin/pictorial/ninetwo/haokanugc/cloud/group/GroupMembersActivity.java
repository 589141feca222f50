/*
 * Shows the members of the group whose id arrives in the intent, loading them page by page from
 * GroupModel into a list that the adapter shares. Scroll events request the next page while
 * hasMore is true and no load is running. Success appends to the list and advances pageIndex;
 * empty, server-error and network-error results go through the prompt helper, whose callbacks
 * drive the adapter's footer states. showRemoveMemberDialog confirms a removal, calls the server,
 * drops matching entries locally and posts EventGroupRemoveMember. A share button opens an invite
 * dialog for the same group.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.cloud.group;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.PromptHelper;
import com.gartelin.pictorial.ninetwo.events.EventGroupRemoveMember;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.GroupMembersBean;
import com.gartelin.pictorial.ninetwo.http.models.GroupModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommonUtil;
import unnamed.DataCallback;
import unnamed.GroupInviteShareDialog;
import unnamed.GroupMembersAdapter;
import unnamed.LoadingDialog;
import unnamed.Logger3;
import unnamed.MultiLangManager;
import androidx.annotation.NonNull;
import unnamed.CodeDataCallback;
import unnamed.TipDialog;
import unnamed.ToastUtil;

public class GroupMembersActivity extends Base92Activity {

    private static final String TAG5 = GroupMembersActivity.class.getSimpleName();

    private RecyclerView recyclerView;

    public static final String KEY_GROUP_ID = "key_group_id";
    private String groupId;
    private LinearLayoutManager layoutManager;
    private boolean isScrolling;
    private GroupMembersAdapter adapter;
    /**
     * The adapter receives this same list, so changes here show up once the adapter is notified.
     */
    private List<GroupMembersBean.GroupMemberBean> members = new ArrayList<>();
    private boolean isLoading;
    /**
     * hasMore is turned off by an empty page or an empty result, which stops further
     * scroll-triggered loads.
     */
    private boolean hasMore = true;
    /**
     * Pages are 1-based. Page 1 clears the list before appending, and the index moves forward only
     * after a successful page.
     */
    private int pageIndex = 1;
    private TipDialog removeDialog;
    private LoadingDialog loadingDialog3;

    /**
     * An empty id returns without launching anything. Exceptions thrown while starting the
     * activity are printed rather than propagated.
     */
    public static void start3(@NonNull Context context, @NonNull String roupId){
        if(TextUtils.isEmpty(roupId)) return;

        try {
            Intent intent = new Intent(context, GroupMembersActivity.class);
            intent.putExtra(KEY_GROUP_ID, roupId);
            context.startActivity(intent);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private GroupInviteShareDialog shareDialog;
    private void onShareClick(View view) {
        if (CommonUtil.isDoubleClick(view)) {
            return;
        }
        // The share dialog is created once, using groupId at that moment, and reused on later
        // taps.
        if(shareDialog == null) {
            shareDialog = new GroupInviteShareDialog(this, groupId);
        }
        shareDialog.showShare();
    }

    @Override
    public View getStatusBarView() {
        return findViewById(R.id.root_view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from here until onDestroy unregisters it.
        registerEventBus();
        setContentView(R.layout.activity_group_members);

        // groupId must be read before loadMembers, which sends it. findViews builds the adapter
        // before the prompt callbacks and the first load reach it.
        readGroupId();
        findViews();
        bindListeners();
        loadMembers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    private void finishWithError(){
        Logger3.log(TAG5, "参数异常");
        finish();
    }

    private void readGroupId(){
        if(!getIntent().hasExtra(KEY_GROUP_ID)){
            finishWithError();
        }

        groupId = getIntent().getStringExtra(KEY_GROUP_ID);
        if(TextUtils.isEmpty(groupId)){
            finishWithError();
        }
    }

    private void bindListeners() {
        findViewById(R.id.back).setOnClickListener(v -> onBackClick(v));

        findViewById(R.id.shareInvitionCode2WX).setOnClickListener(v -> onShareClick(v));

        // canShowPrompt is true only when the adapter exists and at least one member is loaded.
        // onRetry pauses the tips and then reloads the page at the current pageIndex.
        initTipsController(this, (ViewGroup) findViewById(R.id.root_view), new PromptHelper.PromptCallback() {
            @Override
            public void onPromptReset() {
                if (adapter != null) {
                    adapter.resetState();
                }
            }

            @Override
            public boolean canShowPrompt() {
                return adapter != null && members != null && members.size() > 0;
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
            public void onRetry(int position) {
                sendTipsPauseMessage();
                loadMembers();
            }

            @Override
            public void onNoContentAction() {
                if (adapter != null) {
                    adapter.showNoMore();
                }
            }
        });
    }

    public void findViews() {
        recyclerView = findViewById(R.id.recycleview);
        setupRecyclerView();
    }

    private void loadMembers(){
        // isLoading is set in onBegin and cleared in each result callback. This guard drops the
        // repeated calls that scroll events can fire during a request.
        if(isLoading) return;

        GroupModel.getGroupMembers(this, groupId, pageIndex, new DataCallback<List<GroupMembersBean.GroupMemberBean>>() {
            @Override
            public void onBegin() {
                isLoading = true;
            }

            @Override
            public void onDataSucess(List<GroupMembersBean.GroupMemberBean> dataBeans) {
                isLoading = false;
                // Any non-empty page keeps hasMore true, even a short one. Only a zero-size page
                // ends paging on this path.
                hasMore = dataBeans.size() == 0 ? false : true;

                // A request for page 1 replaces the list and later pages append. Because pageIndex
                // advances only here, a failed request retries the same page.
                if(pageIndex == 1){
                    members.clear();
                }
                members.addAll(dataBeans);
                setMembers(members);
                pageIndex++;
            }

            @Override
            public void onDataEmpty() {
                isLoading = false;
                hasMore = false;

                // An empty result leaves both the list and pageIndex unchanged.
                resumeTips();
            }

            @Override
            public void onDataFailed(String erroMsg) {
                isLoading = false;
                showServerErrorLayout();
            }

            @Override
            public void onNetError() {
                isLoading = false;
                showNetErrorLayout();
            }
        });
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new GroupMembersAdapter(this, members);
        adapter.setActivity(this);
        recyclerView.setAdapter(adapter);

        // 添加滚动监听器
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide requests pause while the list is dragged or settling. They resume on idle
                // only if a pause actually happened.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING
                        || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    isScrolling = true;
                    Glide.with(getWeakActivity()).pauseRequests();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if(isScrolling) {
                        Glide.with(getWeakActivity()).resumeRequests();
                    }
                    isScrolling = false;
                }

                // For example, with 30 members loaded, a last visible position of 10 gives 10 + 20
                // = 30 >= 30 and loads the next page. A position of 9 gives 29 and does not.
                if (newState == RecyclerView.SCROLL_STATE_IDLE ||
                        newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // 如果还有更多数据且未在加载中，检查是否需要加载更多
                    if (hasMore && !isLoading) {
                        // 获取当前最后一个可见项的位置
                        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                        // 如果最后一个可见项接近数据集结尾（距离结尾不超过20个项目），则加载更多
                        if (lastVisibleItem + 20 >= members.size()) {
                            loadMembers();
                        }
                    }
                }
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setMembers(List<GroupMembersBean.GroupMemberBean> members) {
        // The field is reassigned to the argument before the adapter is given the same list. Both
        // callers here pass the members list itself.
        this.members = members;
        adapter.setData(members);
        adapter.notifyDataSetChanged();
    }

    public void showRemoveMemberDialog(String userId){
        // One TipDialog is reused. A request arriving while it is showing is ignored, so the
        // userId stays the one from the shown dialog.
        if(removeDialog == null){
            removeDialog = new TipDialog(this);
        }

        if(removeDialog.isShowing()) return;

        removeDialog.setTitleText(MultiLangManager.getString("groupRemoveMemberTitle", R.string.groupRemoveMemberTitle));
        removeDialog.setContentText(MultiLangManager.getString("groupRemoveMemberContent", R.string.groupRemoveMemberContent));
        // The listener is replaced on each show, so onSure removes the userId from the latest
        // call.
        removeDialog.setOnClickListener(new TipDialog.TipDialogListener() {
            @Override
            public void onSure() {
                requestRemoveMember(userId);
            }

            @Override
            public void onCancel() {

            }
        });
        removeDialog.show();
    }

    private void requestRemoveMember(String userId){
        // The loading dialog is created once. It is shown in onBegin and dismissed in every result
        // callback.
        if(loadingDialog3 == null){
            loadingDialog3 = LoadingDialog.Companion.create(this);
        }

        GroupModel.removeGroupMember(this, 1, groupId, userId,new CodeDataCallback<BaseResultBody>() {
            @Override
            public void onCodeError(int code, String msg) {
                loadingDialog3.dismiss();
                ToastUtil.showErrorToast(getWeakActivity(), MultiLangManager.getString("", R.string.failed));
            }

            @Override
            public void onBegin() {
                loadingDialog3.show();
            }

            @Override
            public void onDataSucess(BaseResultBody dataBean) {
                loadingDialog3.dismiss();
                // The local list and the event change only on success. Every failure path just
                // shows a toast and leaves the list as it was.
                removeMemberFromList(userId);
                EventBus.getDefault().post(new EventGroupRemoveMember(groupId, userId));
            }

            @Override
            public void onDataEmpty() {
                loadingDialog3.dismiss();
                ToastUtil.showToast(getWeakActivity(), MultiLangManager.getString("", R.string.failed));
            }

            @Override
            public void onDataFailed(String erroMsg) {
                loadingDialog3.dismiss();
                ToastUtil.showToast(getWeakActivity(), MultiLangManager.getString("", R.string.failed));
            }

            @Override
            public void onNetError() {
                loadingDialog3.dismiss();
                ToastUtil.showToast(getWeakActivity(), MultiLangManager.getString("", R.string.failed));
            }
        });
    }

    private void removeMemberFromList(String uid){
        List<GroupMembersBean.GroupMemberBean> removes = new ArrayList<>();
        for(int i= 0; i < members.size(); i++){
            GroupMembersBean.GroupMemberBean memberBean = members.get(i);

            // The userId is compared as text through String.valueOf. Every matching entry,
            // including duplicates, is collected first and then removed together, so the list is
            // never changed while this loop walks it.
            if(uid.equals(String.valueOf(memberBean.getUserId()))){
                removes.add(memberBean);
            }
        }

        if(removes.size() > 0) {
            members.removeAll(removes);
            setMembers(members);

            // Removing the last member resets the adapter's footer state and resumes the tips so
            // the empty state can be shown.
            if(members.size() == 0){
                adapter.resetState();
                resumeTips();
            }
        }
    }
}
