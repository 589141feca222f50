/*
 * onLoadData asks MyImgModel for a page of the user's posts, starting at an offset taken from the
 * last loaded post. The callback replaces or appends pageItems, advances pageNumber and sets
 * hasMore from the page size. A tap looks the post up in pageItems and starts BigImageFlowActivity
 * with the list and the paging state. Once the fragment is no longer added, callbacks leave the
 * views alone.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gartelin.pictorial.ninetwo.base.BaseListFragment;
import com.gartelin.pictorial.ninetwo.haokanugc.bigimageflow.BigImageFlowBaseView;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.story.BigImageFlowActivity;
import com.gartelin.pictorial.ninetwo.http.models.MyImgModel;

import java.util.List;

/**
 * All posts of a user (argument "userId"), in the grid of the list pages, page by page from the
 * last loaded post; a post opens in the big image flow.
 */
public class MyAllPostFragment extends BaseListFragment {
    /** The kind of post list asked of the server: all the user's posts. */
    public static final int POST_TYPE_ALL = 1;
    /** The big image flow's source for these posts. */
    public static final int FROM_TYPE = BigImageFlowBaseView.FROM_PERSONAL;
    public static final int PAGE_SIZE = 20;

    public String userId;

    @Override
    public void initViews(View rootView) {
        Bundle arguments = getArguments();
        // Without arguments, userId stays null; it is read before the base setup runs.
        if (arguments != null) {
            userId = arguments.getString("userId");
        }
        super.initViews(rootView);
    }

    @Override
    public String getPageTag() {
        return "61";
    }

    @Override
    public void loadPageData() {
        // Keeps up to 20 off-screen item views, the same count as PAGE_SIZE.
        getRecyclerView().setItemViewCacheSize(20);
    }

    @Override
    public ListMode getListMode() {
        return ListMode.Wallpager;
    }

    @Override
    public ItemClickListener createAdapterConfig() {
        return this::openBigImage;
    }

    @Override
    public void onLoadData() {
        // Page 1 starts from 0; later pages from the groupId of the last loaded post.
        if (pageNumber == 1 || pageItems.isEmpty()) {
            scrollOffset = 0;
        } else {
            // groupId must be a decimal integer, or parseInt throws NumberFormatException; for
            // example, a last groupId of "1057" gives offset 1057.
            scrollOffset = Integer.parseInt(pageItems.get(pageItems.size() - 1).groupId);
        }
        MyImgModel.getPostList(getContext(), userId, scrollOffset, "down", POST_TYPE_ALL, new DataCallback<List<DetailPageBean>>() {
            @Override
            public void onBegin() {
                isLoading = true;
                showLoadingWithCallback();
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onDataSucess(List<DetailPageBean> posts) {
                // A reply can arrive after the fragment is detached; in that case neither the list
                // nor the state is touched.
                if (!isAdded()) {
                    return;
                }
                resetPrompt();
                isLoading = false;
                // Page 1 is a refresh, so the old items are dropped first.
                if (pageNumber == 1) {
                    pageItems.clear();
                }
                int start = pageItems.size();
                pageItems.addAll(posts);
                // An empty list is handed over whole; otherwise only the new range is announced.
                // For example, 20 items held plus 20 new gives start 20, count 20.
                if (start == 0) {
                    setPageItems(pageItems);
                } else {
                    updateItemsRange(pageItems, start, posts.size());
                }
                pageNumber++;
                // A short page ends paging: 20 or more posts keep hasMore true, while 13 set it
                // false.
                hasMore = posts.size() >= PAGE_SIZE;
            }

            @Override
            public void onDataEmpty() {
                if (!isAdded()) {
                    return;
                }
                resetPrompt();
                isLoading = false;
                hasMore = false;
                // An empty later page only stops paging; the items already shown stay.
                if (pageNumber == 1) {
                    pageItems.clear();
                    setPageItems(pageItems);
                    showNoContent();
                }
            }

            @Override
            public void onDataFailed(String msg) {
                if (isAdded()) {
                    isLoading = false;
                    showDataError();
                }
            }

            @Override
            public void onNetError() {
                if (isAdded()) {
                    isLoading = false;
                    showNetError();
                }
            }
        });
    }

    private void openBigImage(Object object) {
        // indexOf compares with equals, so a post no longer in pageItems opens nothing.
        int index = pageItems.indexOf(object);
        if (index < 0) {
            return;
        }
        Intent intent = new Intent(getHostActivity(), BigImageFlowActivity.class);
        intent.putExtra("Key_Page", PageSource.WALLPAGER);
        // The whole loaded list goes to TrackerUtils under FROM_TYPE, and the next page number and
        // hasMore travel with it in the arguments.
        TrackerUtils.setList(FROM_TYPE, pageItems);
        Bundle arguments = new Bundle();
        arguments.putInt("Key_Index", index);
        arguments.putString("Key_UserId", userId);
        arguments.putInt("Key_PageNum", pageNumber);
        arguments.putBoolean("Key_HasMoreData", hasMore);
        arguments.putInt("key_FromType", FROM_TYPE);
        intent.putExtra("Key_Args", arguments);
        getHostActivity().startActivity(intent);
    }
}
