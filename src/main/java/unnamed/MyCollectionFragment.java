/*
 * Shows a paged list of a user's collected posts, either the signed-in user's own list (isSelf) or
 * another user's. onLoadData asks MyImgModel for four posts at a time and keys each later page on
 * the groupId of the last loaded item. The callback appends the results and keeps fetching until
 * at least 20 items are held. For the user's own list, the first page is cached in prefs and
 * restored by loadPageData before the request returns. BlockListManager events, login and logout
 * events, and collect-change events edit pageItems in place. isSingleMode makes loading fall back
 * to clearContent while the viewed user is blocked.
 */
package unnamed;

import org.greenrobot.eventbus.Subscribe;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.gartelin.pictorial.ninetwo.base.BaseListFragment;
import com.gartelin.pictorial.ninetwo.events.EventLoginSuccess;
import com.gartelin.pictorial.ninetwo.events.EventLogoutSuccess;
import com.gartelin.pictorial.ninetwo.events.EventNewCollectChange;
import com.gartelin.pictorial.ninetwo.events.EventShowTip;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CommentList;
import com.gartelin.pictorial.ninetwo.haokanugc.story.BigImageFlowActivity;
import com.gartelin.pictorial.ninetwo.http.models.MyImgModel;
import com.hk.ugc.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class MyCollectionFragment extends BaseListFragment{

    /**
     * Read from the "userId" argument in initViews, replaced on login, set to "" on logout and
     * changed through setUserId. Each request is made for this id.
     */
    public String userId;

    @Override
    public ListMode getListMode() {
        return ListMode.Wallpager;
    }

    @Override
    public boolean shouldObserveLayout() {
        return true;
    }

    @Override
    public ItemClickListener createAdapterConfig() {
        return this::openDetailPage;
    }

    @Override
    public String getPageTag() {
        return null;
    }

    @Override
    public void initViews(View root) {
        Bundle bundle = getArguments();
        if(bundle != null){
            this.userId = bundle.getString("userId");
        }
        super.initViews(root);
    }

    /**
     * Does nothing if the clicked item is no longer in pageItems. Otherwise it passes the list,
     * index, user id and current page number to BigImageFlowActivity, so the detail screen can
     * continue from the same position.
     */
    private void openDetailPage(Object item) {
        DetailPageBean bean = (DetailPageBean) item;
        int index = pageItems.indexOf(bean);
        if(index < 0){
            return;
        }
        Intent intent = new Intent(getHostActivity(), BigImageFlowActivity.class);
        intent.putExtra("Key_Page", PageSource.WALLPAGER);
        Bundle args = new Bundle();
        TrackerUtils.setList(6,pageItems);
        args.putInt("Key_Index", index);
        args.putString("Key_UserId", userId);
        args.putInt("Key_PageNum", pageNumber);
        args.putInt("key_FromType",6);
        intent.putExtra("Key_Args", args);
        getHostActivity().startActivity(intent);
        // A state of 2 is left as it is; any other state becomes 1.
        if(bean.mLoadedDetailStates != 2){
            bean.mLoadedDetailStates = 1;
        }
    }

    @Override
    public void applyNavBarPadding(DeviceCompat barHelper) {

    }

    @Override
    public void showEmptyView() {
        // Both branches use the same layout and differ only in the tip text: an own-list prompt
        // when isSelf, otherwise a no-collections message.
        View emptyView = null;
        if(isSelf){
            emptyView = inflateEmptyView(R.layout.cv_personcenter_releaseprompt);
            TextView descriptionView = emptyView.findViewById(R.id.tv_empty_tip);
            descriptionView.setText(MultiLangManager.getString("collectPostHere", R.string.collectPostHere));
        }else{
            emptyView = inflateEmptyView(R.layout.cv_personcenter_releaseprompt);
            TextView descriptionView = emptyView.findViewById(R.id.tv_empty_tip);
            descriptionView.setText(MultiLangManager.getString("noCollect", R.string.noCollect));
        }

        promptHelper.replaceStateView(4, emptyView);

    }

    @Override
    public View inflateEmptyView(int layoutId) {
        // Inflated against the content container without attaching, then given the empty-posts
        // image, with its release button hidden.
        View emptyView = LayoutInflater.from(getHostActivity()).inflate(layoutId, getContentContainer(), false);
        ImageView imageView = emptyView.findViewById(R.id.img_empty);
        imageView.setImageResource(R.drawable.empty_posts_account);
        View btnRelease = emptyView.findViewById(R.id.tv_release);
        btnRelease.setVisibility(View.GONE);
        return emptyView;
    }

    @Override
    public void onLoadData() {
        // While the viewed user is blocked, no request is made; the page is cleared again instead.
        if(isSingleMode){
            clearContent();
            return;
        }
        int psize = 4;
        String action = "down";

        // Page 1 starts from offset 0. Later pages use the last item's groupId as the offset, so
        // groupId must parse as an int or NumberFormatException is thrown.
        if(pageNumber == 1){
            scrollOffset = 0;
        }else {
            if(pageItems != null && pageItems.size() > 0){
                List<DetailPageBean> localList = pageItems;
                DetailPageBean localPageBean = localList.get(localList.size() -1);
                scrollOffset = Integer.parseInt(localPageBean.groupId);
            }
        }
        MyImgModel.getPostList(getContext(), userId ,scrollOffset, action, psize, new DataCallback<List<DetailPageBean>>() {
            @Override
            public void onBegin() {
                isLoading = true;
                showLoadingWithCallback();
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onDataSucess(List<DetailPageBean> pageList) {
                resetPrompt();
                if(isSelf){
                    // Only a non-empty first page of the user's own list is cached, and it
                    // overwrites the previous cache.
                    if(pageNumber == 1 && pageList.size() > 0){
                        //把数据存储起来
                        String cALists = JsonUtil.toJson(pageList);
                        PrefsUtils.putString(attachedContext, "file_personal_data_cache", "mycollection_cache2", cALists);
                    }
                }

                isLoading = false;
                hasMore = true;

                onPageDataLoaded(pageList);

                // A first-page result replaces the list, including any items restored from the
                // cache in loadPageData.
                if(pageNumber == 1){
                    pageItems.clear();
                }

                final int startIndex = pageItems.size();
                pageItems.addAll(pageList);

                // An empty list before the append needs a full set and refresh. Otherwise only the
                // new range is updated, starting at the old size.
                if(startIndex == 0){
                    setPageItems(pageItems);
                    refreshAdapterItems();
                }else {
                    updateItemsRange(pageItems, startIndex, pageList.size());
                }
                pageNumber += 1;
                // This keeps fetching until the screen holds enough items. For example, with four
                // posts per page, five full pages bring pageItems to 20 and the chain stops; an
                // empty page ends it earlier through onDataEmpty.
                if(pageItems.size() < 20){
                    loadPage(false);
                }
            }

            @Override
            public void onDataEmpty() {
                isLoading = false;
                hasMore = false;
                showEmptyPage();
                //把数据存储起来
                String cALists = "";
                // The cache is emptied when the own first page comes back empty, so a stale
                // list is not restored later.
                if(isSelf && pageNumber == 1){
                    PrefsUtils.putString(attachedContext, "file_personal_data_cache", "mycollection_cache2", cALists);
                }
            }

            @Override
            public void onDataFailed(String failReason) {
                isLoading = false;
                showDataError();
            }

            @Override
            public void onNetError() {
                isLoading = false;
                showNetError();
            }
        });
    }



    @Override
    public void loadPageData() {
        // Registers here and unregisters in onDestroyView, so block events reach clearContent and
        // showContent only while the view exists.
        BlockListManager.getInstance().register(this);
        if(isSelf){
            try {
                String cACache = "";
                cACache = PrefsUtils.getString(attachedContext, "file_personal_data_cache", "mycollection_cache2", "");

                if(!TextUtils.isEmpty(cACache)){
                    List<DetailPageBean> caLists = JsonUtil.fromJson(cACache, new TypeToken<List<DetailPageBean>>(){}.getType());
                    // An empty or unparsable cache is skipped; a parse error is only printed, and
                    // the list then waits for the network result.
                    if(caLists != null && caLists.size() > 0){
                        setPageItems(caLists);
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        getRecyclerView().setItemViewCacheSize(6);
        getRecyclerView().setDrawingCacheEnabled(true);
        getRecyclerView().setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    }


    @SubscribeMainThread
    @SuppressLint("NotifyDataSetChanged")
    public void clearContent(){
        // On the user's own list, posts by the blocked user are dropped and the blocked user's
        // comments are removed from the remaining posts. Matches are gathered in separate lists
        // first, because removing from a list while a for-each loop walks it throws
        // ConcurrentModificationException.
        if(isSelf){
            List<DetailPageBean> removeList = new ArrayList<>();
            for (DetailPageBean pageBean :
                    pageItems) {
                if(pageBean != null && TextUtils.equals(pageBean.authorId, BlockListManager.getInstance().getBlockedUserId())){
                    removeList.add(pageBean);
                }else if(pageBean != null && pageBean.comments != null){
                    List<ResponseBody_CommentList.Comment> removeComments = new ArrayList<>();
                    for (ResponseBody_CommentList.Comment comment :
                            pageBean.comments) {
                        if(comment != null && TextUtils.equals(comment.fromUid, BlockListManager.getInstance().getBlockedUserId())){
                            removeComments.add(comment);
                        }
                    }
                    for (ResponseBody_CommentList.Comment comment :
                            removeComments) {
                        pageBean.comments.remove(comment);
                    }
                }
            }
            for (DetailPageBean page :
                    removeList) {
                pageItems.remove(page);
            }
            setPageItems(pageItems);
        } else {
            // On another user's list, blocking that same user empties the page and sets
            // isSingleMode, which onLoadData and reloadIfNotLoading then honour. showNoContent is
            // posted to the handler rather than called directly.
            if(TextUtils.equals(userId, BlockListManager.getInstance().getBlockedUserId())){
                isSingleMode = true;
                pageItems.clear();
                setPageItems(pageItems);
                HandlerHolder.handler.post(this::showNoContent);
            }
        }
    }

    @Override
    public void reloadIfNotLoading() {
        if(isSingleMode){
            clearContent();
            return;
        }
        super.reloadIfNotLoading();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BlockListManager.getInstance().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(EventLoginSuccess event) {
        if(!isSelf){
            return;
        }
        // Login only affects the user's own list. It restarts from page 1 under the new uid.
        hasMore = true;
        pageNumber = 1;
        this.userId = UserInfo.getInstance().uid;
        loadPage(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    public void onLogout(EventLogoutSuccess event) {
        if(!isSelf){
            return;
        }
        // Logout clears the own list and its user id. The cached prefs copy is left as it is.
        pageNumber = 1;
        this.userId = "";
        pageItems.clear();
        setPageItems(pageItems);
        resetAdapter();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    public void onNewCollectChange(EventNewCollectChange event) {
        // Other users' lists use the base handling. On the own list, only a state of "0" removes
        // anything: the first item with a matching groupId, after which the empty view is shown if
        // nothing is left.
        if(!isSelf){
            super.onNewCollectChange(event);
        } else {
            if("0".equals(event.mCollectstate)) {
                DetailPageBean delPageBean = null;
                for(int j = 0; j < pageItems.size(); j++){
                    DetailPageBean item = pageItems.get(j);
                    if(item.groupId.equals(event.mGroupId)){
                        delPageBean = item;
                        break;
                    }
                }
                if(delPageBean != null){
                    pageItems.remove(delPageBean);
                    setPageItems(pageItems);
                }
                if(pageItems.size() == 0){
                    showNoContent();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @SubscribeBackgroundThread
    public void showContent(){
        // This undoes clearContent's single mode for another user's list, but only when the
        // blocked id is this list's user, then reloads it.
        if(!isSelf){
            if(TextUtils.equals(userId, BlockListManager.getInstance().getBlockedUserId())){
                isSingleMode = false;
                reloadIfNotLoading();
                resetPrompt();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showTip(EventShowTip event){
        reloadIfNotLoading();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setUserId(String userId){
        // The list is kept only when both the new and current ids are non-empty and equal. For
        // example, "a" after "a" returns early, while "a" after "" clears the list and reloads.
        if(!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(this.userId)){
            if(userId.equals(this.userId)){
                return;
            }
        }
        pageItems.clear();
        setPageItems(pageItems);
        this.userId = userId;
        reloadIfNotLoading();
    }
}
