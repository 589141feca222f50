/*
 * Shows one user's posts as a paged list: each load asks MyImgModel for the next page and appends
 * the result to pageItems. Paging keeps pageNumber, scrollOffset, hasMore and isLoading in step
 * across the callback methods. Block-list callbacks either remove a blocked author's posts and
 * comments from the user's own list, or empty the whole list while the shown user is the blocked
 * one. Collect-change, login and logout events clear the list or reload it from page one, and
 * setUserId reloads when the user changes.
 */
package unnamed;

import androidx.annotation.NonNull;
import org.greenrobot.eventbus.Subscribe;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartelin.pictorial.ninetwo.base.BaseListFragment;
import com.gartelin.pictorial.ninetwo.events.EventCollectChange;
import com.gartelin.pictorial.ninetwo.events.EventLoginSuccess;
import com.gartelin.pictorial.ninetwo.events.EventLogoutSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CommentList;
import com.gartelin.pictorial.ninetwo.haokanugc.story.BigImageFlowActivity;
import com.gartelin.pictorial.ninetwo.http.models.MyImgModel;
import com.hk.ugc.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class LikeFragment extends BaseListFragment {

    public static final String USER_ID_KEY = "UserId";
    public String userId;

    @Override
    public void applyNavBarPadding(DeviceCompat event) {
    }

    @Override
    public void onLoadData() {
        // Single mode means the shown user is blocked, so loading is replaced by clearContent,
        // which keeps the list empty.
        if (isSingleMode){
            clearContent();
            return;
        }
        // Page 1 starts at offset 0; later pages use the groupId of the last loaded item, which
        // must parse as an int. For example, if the last item's groupId is "4812", the next
        // request asks "down" from 4812.
        if (pageNumber == 1) {
            scrollOffset = 0;
        } else {
            if (pageItems != null && pageItems.size() > 0) {
                scrollOffset = Integer.parseInt(pageItems.get(pageItems.size() - 1).groupId);
            }
        }

        Logger3.log("userPost","LikeFragment getDatasFromNet:"+userId+",page:"+pageNumber);

        MyImgModel.getPostList(getContext(), userId, scrollOffset, "down", 3, new DataCallback<List<DetailPageBean>>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onDataSucess(List<DetailPageBean> responseBean) {
                // The callback can arrive after the fragment is detached, so UI work is skipped
                // then; the same guard appears in every result callback.
                if (!isAdded() || attachedContext == null) {
                    return;
                }
                resetPrompt();
                isLoading = false;
                hasMore = true;
                Logger3.log("userPost","LikeFragment onDataSucess before :"+userId+",page:"+pageNumber);
                if (isSelf) {
                    responseBean.size();
                }
                Logger3.log("userPost","LikeFragment onDataSucess after:"+userId+",page:"+pageNumber);
                onPageDataLoaded(responseBean);
                // A first-page result replaces the list, while later pages append to it.
                if (pageNumber == 1) {
                    pageItems.clear();
                }
                int start = pageItems.size();
                pageItems.addAll(responseBean);

                // With start 0 the list was empty, so the whole list is set. Otherwise only the
                // appended range is updated: with 20 items already loaded and 15 received, this
                // calls updateItemsRange(pageItems, 20, 15).
                if (start == 0) {
                    setPageItems(pageItems);
                    refreshAdapterItems();
                } else {
                    updateItemsRange(pageItems,start, responseBean.size());
                }

                // pageNumber advances only after a successful page. hasMore is cleared when the
                // accumulated list, not this page alone, holds fewer than 20 items.
                pageNumber++;
                if (pageItems.size() < 20) {
                    hasMore = false;
                }
            }

            @Override
            public void onBegin() {
                // Marks a request in flight; each of the other four callbacks resets isLoading.
                isLoading = true;
                showLoadingWithCallback();
            }

            @Override
            public void onDataEmpty() {
                if (!isAdded() || attachedContext == null) {
                    return;
                }
                isLoading = false;
                // An empty response ends paging and shows the empty page.
                hasMore = false;

                Logger3.log("userPost","LikeFragment onDataEmpty:"+userId+",page:"+pageNumber);
                showEmptyPage();
            }

            @Override
            public void onDataFailed(String error) {
                if (!isAdded() || attachedContext == null) {
                    return;
                }
                isLoading = false;
                showDataError();
            }

            @Override
            public void onNetError() {
                if (!isAdded() || attachedContext == null) {
                    return;
                }
                isLoading = false;

                showNetError();
            }
        });
    }

    @Override
    public View inflateEmptyView(int resId) {
        // Inflated without attaching to the container so the caller decides where it goes; the
        // release button is always hidden here.
        View contentView = LayoutInflater.from(getHostActivity()).inflate(resId, getContentContainer(), false);
        ((ImageView) contentView.findViewById(R.id.img_empty)).setImageResource(R.drawable.empty_posts_account);
        contentView.findViewById(R.id.tv_release).setVisibility(View.GONE);
        return contentView;
    }

    @Override
    public String getPageTag() {
        return "62";
    }

    @Override
    public void loadPageData() {
        // 注册拉黑
        BlockListManager.getInstance().register(this);
        getRecyclerView().setItemViewCacheSize(20);
        getRecyclerView().setDrawingCacheEnabled(true);
        getRecyclerView().setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    }

    @Override
    public boolean shouldObserveLayout() {
        return true;
    }

    @Override
    public ItemClickListener createAdapterConfig() {
        // Clicks hand the item to openBigImage, which casts it to DetailPageBean.
        return item -> {
            openBigImage(item);
        };
    }

    private void openBigImage(Object object) {
        DetailPageBean item = (DetailPageBean) object;

        // An item no longer in pageItems, for example one removed by a block or uncollect, opens
        // nothing.
        int index = pageItems.indexOf(item);
        if (index < 0) {
            return;
        }

        Intent intent = new Intent(getHostActivity(), BigImageFlowActivity.class);
        intent.putExtra("Key_Page", PageSource.WALLPAGER);
        Bundle arguments = new Bundle();

        // The current list is stored under key 11, the same value passed as key_FromType below.
        TrackerUtils.setList(11, pageItems);

        // Index, user, page number and hasMore let the opened viewer start at the clicked post and
        // continue paging from where this list stopped.
        arguments.putInt("Key_Index", index);
        arguments.putString("Key_UserId", userId);
        arguments.putInt("Key_PageNum", pageNumber);
        arguments.putBoolean("Key_HasMoreData", hasMore);
        arguments.putInt("key_FromType", 11);
        intent.putExtra("Key_Args", arguments);
        getHostActivity().startActivity(intent);
    }

    @Override
    public ListMode getListMode() {
        return ListMode.Wallpager;
    }

    @Override
    public void showEmptyView() {
        View emptyView;
        // Both branches inflate the same layout; only the tip text differs between the user's own
        // list and another user's list.
        if (isSelf) {
            emptyView = inflateEmptyView(R.layout.cv_personcenter_releaseprompt);
            ((TextView) emptyView.findViewById(R.id.tv_empty_tip)).setText(MultiLangManager.getString("favoritePostHere", R.string.favoritePostHere));
            ((TextView) emptyView.findViewById(R.id.tv_release)).setText(MultiLangManager.getString("publishPost", R.string.publishPost));
        } else {
            emptyView = inflateEmptyView(R.layout.cv_personcenter_releaseprompt);
            ((TextView) emptyView.findViewById(R.id.tv_empty_tip)).setText(MultiLangManager.getString("noFavoritePosts", R.string.noFavoritePosts));
            ((TextView) emptyView.findViewById(R.id.tv_release)).setText(MultiLangManager.getString("publishPost", R.string.publishPost));
        }
        // Installs the built view as the prompt helper's state view 4.
        promptHelper.replaceStateView(4, emptyView);
    }

    @Override
    public void reloadIfNotLoading() {
        // Same single-mode rule as onLoadData: a blocked user's list is cleared instead of
        // reloaded.
        if (isSingleMode){
            clearContent();
            return;
        }
        super.reloadIfNotLoading();
    }

    @SubscribeMainThread
    @SuppressLint("NotifyDataSetChanged")
    public void clearContent() {
        // Own list: posts by the blocked user are removed, and that user's comments are stripped
        // from the remaining posts. Matches are collected first and removed afterwards, because
        // removing from a list while iterating it with for-each throws
        // ConcurrentModificationException.
        if (isSelf) {
            ArrayList<DetailPageBean> removeList = new ArrayList<>();
            for (DetailPageBean pageBean : pageItems) {
                if (pageBean != null && TextUtils.equals(pageBean.authorId, BlockListManager.getInstance().getBlockedUserId())) {
                    removeList.add(pageBean);
                } else {
                    if (pageBean != null && pageBean.comments != null) {
                        List<ResponseBody_CommentList.Comment> removeCommentBeans = new ArrayList<>();
                        for (ResponseBody_CommentList.Comment comment : pageBean.comments) {
                            if (comment != null && TextUtils.equals(comment.fromUid, BlockListManager.getInstance().getBlockedUserId())) {
                                removeCommentBeans.add(comment);
                            }
                        }
                        for (ResponseBody_CommentList.Comment commentBean : removeCommentBeans) {
                            pageBean.comments.remove(commentBean);
                        }
                    }
                }
            }
            for (DetailPageBean pageBean : removeList) {
                pageItems.remove(pageBean);
            }
            setPageItems(pageItems);
        } else {
            // Another user's list: only when that user is the blocked one does it enter single
            // mode, empty the list and post showNoContent to the main handler.
            if (TextUtils.equals(userId, BlockListManager.getInstance().getBlockedUserId())) {
                isSingleMode = true;
                pageItems.clear();
                setPageItems(pageItems);
                HandlerHolder.mainHandler.post(this::showNoContent);
            }
        }
    }

    @SubscribeBackgroundThread
    public void showContent() {
        // Undoes clearContent for another user's list: when that user is the unblocked one, single
        // mode ends and the list reloads.
        if (!isSelf) {
            if (TextUtils.equals(userId, BlockListManager.getInstance().getBlockedUserId())) {
                isSingleMode = false;
                reloadIfNotLoading();
                resetPrompt();
            }
        }
    }

    @Override
    public void initViews(View rootView) {
        // The userId argument must be read before super.initViews, which may start the first load.
        Bundle arguments = getArguments();
        if (arguments != null) {
            userId = arguments.getString("userId");
        }
        super.initViews(rootView);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setUserId(String userId) {
        // Returns early only when both the old and new ids are non-empty and equal; any other call
        // clears the list and reloads.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(this.userId) && userId.equals(this.userId)) {
            // userId没改变，不需要刷新
            return;
        }
        Logger3.log("userPost","LikeFragment notifyUserId:"+userId);
        pageItems.clear();
        setPageItems(pageItems);
        this.userId = userId;
        reloadIfNotLoading();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    public void onCollectChange(EventCollectChange eventCollectChange) {
        // isSelf is recomputed from the logged-in uid, since the list may belong to another user.
        isSelf = TextUtils.equals(UserInfo.getInstance().uid, userId);

        if (isSelf) {
            // Collect state "0" removes only the first post whose groupId matches, without a
            // network call; any other state reloads the own list from page 1.
            if ("0".equals(eventCollectChange.mCollectstate)) {
                DetailPageBean currentBean = null;
                for (int i = 0; i < pageItems.size(); i++) {
                    DetailPageBean pageBean = pageItems.get(i);
                    if (pageBean.groupId.equals(eventCollectChange.mGroupId)) {
                        currentBean = pageBean;
                        break;
                    }
                }

                if (currentBean != null) {
                    pageItems.remove(currentBean);
                    setPageItems(pageItems);
                    // Removing the last post switches to the no-content view and resets the
                    // adapter.
                    if (pageItems != null && pageItems.size() == 0) {
                        showNoContent();
                        resetAdapter();
                    }
                }

            } else {
                hasMore = true;
                pageNumber = 1;
                userId = UserInfo.getInstance().uid;
                reloadIfNotLoading();
            }
        } else {
            // Lists of other users leave collect changes to the base class.
            super.onCollectChange(eventCollectChange);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 解注册拉黑
        BlockListManager.getInstance().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    public void onLogout(EventLogoutSuccess eventLogoutSuccess) {
        // Only the user's own list is cleared on logout; userId becomes empty until onLogin sets
        // the new uid.
        if (isSelf) {
            pageNumber = 1;
            userId = "";
            pageItems.clear();
            setPageItems(pageItems);
            resetAdapter();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(EventLoginSuccess eventLoginSuccess) {
        // Restarts paging from page 1 with the newly logged-in uid.
        if (isSelf) {
            hasMore = true;
            pageNumber = 1;
            userId = UserInfo.getInstance().uid;
            reloadIfNotLoading();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // An empty userId is not saved.
        if (!TextUtils.isEmpty(userId)) {
            outState.putString(USER_ID_KEY, userId);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
