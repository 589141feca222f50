/*
 * Shows a three-column grid of one user's album collections, fetched six per page from the
 * collection-list API for targetUserId and handed to the base fragment through onDataLoaded. The
 * target user comes from the "userId" argument, from saved state under USER_ID, or from setUserId,
 * which empties the grid and refreshes. Clicking an album logs an event and, when hosted by a
 * Base92Activity, opens that album. Request errors switch the view to a network-error, no-content
 * or data-error state.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.CollectionListResult;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.PersonalCenterAlbumInfoBean;
import com.hk.ugc.R;

import java.util.List;

public class PersonalCollectionFragment extends BaseCollectionFragment {
    /**
     * Bundle key under which the target user id is saved and restored.
     */
    public static final String USER_ID = "UserId";

    /**
     * The clicked item must be a PersonalCenterAlbumInfoBean; any other type throws
     * ClassCastException. The event is logged before that cast.
     */
    private void onAlbumClicked(Object itemData) {
        // defaultUserId holds the "pageName" argument read in initViews.
        trackEventWithExtra(defaultUserId, "Collections", targetUserId);
        PersonalCenterAlbumInfoBean albumInfoBean = (PersonalCenterAlbumInfoBean) itemData;
        // The instanceof test also rejects null. Under any other host only the event is recorded.
        if (attachedContext != null && attachedContext instanceof Base92Activity) {
            AlbumNavigator.openAlbum((Base92Activity) attachedContext, albumInfoBean.getAlbumId(), 1);
        }
    }

    @Override
    public String getSourceName() {
        return null;
    }

    @Override
    public BaseCollectionFragment.CollectionType getCollectionType() {
        return BaseCollectionFragment.CollectionType.MY_CREATE;
    }

    @Override
    public int getSpanCount() {
        return 3;
    }

    @Override
    public void loadDataFromNet() {
        super.loadDataFromNet();
        showLoadingWithCallback();
        // Requests the current page of targetUserId with a page size of 6.
        getCollectionListApi().getCollectionList(targetUserId, page, 6, new ResultCallback2<CollectionListResult>() {

            @Override
            public void onError(ApiError error) {
                // isLoading is cleared on both callbacks so a later refresh is not blocked.
                isLoading = false;
                resetPrompt();
                onRequestFailed(error);
            }

            @Override
            public void onSuccess(CollectionListResult result) {
                resetPrompt();
                isLoading = false;
                hasMore = true;
                List<PersonalCenterAlbumInfoBean> albumList = result.getResult();
                // When isOwner is set, a user is logged in, and a non-empty response belongs to a
                // different user id than the logged-in uid, the response is discarded. For
                // example, logged-in uid "42" with response user id 7 is dropped. If the stored
                // list also belongs to another user it is emptied first; either way a refresh is
                // requested instead.
                if (isOwner && !TextUtils.isEmpty(UserInfo.getInstance().uid) && albumList.size() > 0 && result.getUserId() != 0 && !String.valueOf(result.getUserId()).equals(UserInfo.getInstance().uid)) {
                    if (PersonalCollectionFragment.this.albumList != null && PersonalCollectionFragment.this.albumList.size() > 0 && !String.valueOf(PersonalCollectionFragment.this.albumList.get(0).getUserId()).equals(UserInfo.getInstance().uid)) {
                        PersonalCollectionFragment.this.albumList.clear();
                        onDataLoaded(0, PersonalCollectionFragment.this.albumList);
                        refreshIfNotLoading();
                    } else {
                        refreshIfNotLoading();
                    }
                    return;
                }
                // The first page replaces whatever was shown before.
                if (page == 1) {
                    PersonalCollectionFragment.this.albumList.clear();
                }

                // The insert position is the list size before this page is passed on.
                int positionStart = PersonalCollectionFragment.this.albumList.size();
                onDataLoaded(positionStart, albumList);
                page++;
                // Keeps fetching while the stored list holds fewer than 20 items. If each page
                // adds 6, the chain stops after the fourth page at 24.
                if (PersonalCollectionFragment.this.albumList.size() < 20) {
                    loadNextPage(false);
                }
            }
        });
    }

    @Override
    public void onAdapterReady() {
        getRecyclerView().setItemViewCacheSize(20);
        getRecyclerView().setDrawingCacheEnabled(true);
        getRecyclerView().setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    }

    @Override
    public View createEmptyView(int height) {
        return super.createEmptyView(height);
    }

    @Override
    public boolean shouldShowEmptyView() {
        return true;
    }

    @Override
    public ItemClickListener createDataSource() {
        return itemData -> onAlbumClicked(itemData);
    }

    @Override
    public void showEmptyView() {
        super.showEmptyView();
    }

    /**
     * hasMore is reset to true first. Code 1 shows a toast and the network-error state; code 6
     * shows no content and stops further paging; any other code shows the data-error state.
     */
    public final void onRequestFailed(ApiError error) {
        hasMore = true;
        if (error.getCode() == 1) {
            ToastUtil.show(attachedContext, MultiLangManager.getString("netErrorTips", R.string.netErrorTips));
            showNetError();
        } else if (error.getCode() == 6) {
            showNoContent();
            hasMore = false;
        } else {
            showDataError();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setUserId(String uid) {
        // Returns early only when both ids are non-empty and equal, so an empty uid still clears
        // the grid and reloads.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(targetUserId) && uid.equals(targetUserId)) {
            return;
        }
        // The old user's albums are cleared and the change is pushed to the view before
        // targetUserId switches.
        albumList.clear();

        onDataLoaded(0, albumList);

        targetUserId = uid;
        refreshIfNotLoading();
    }

    @Override
    public void initViews(View contentView) {
        // Arguments are read before super.initViews so the base setup sees the target user.
        Bundle args = getArguments();
        if (args != null) {
            targetUserId = args.getString("userId");
            defaultUserId = args.getString("pageName");
        }
        super.initViews(contentView);
    }

    @Override
    public void showViews() {
        super.showViews();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // An empty id is not saved, so restoreState then keeps whatever id the fragment already
        // has.
        if (!TextUtils.isEmpty(targetUserId)) {
            outState.putString(USER_ID, targetUserId);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        String uid = savedInstanceState.getString(USER_ID);
        if (!TextUtils.isEmpty(uid)) {
            targetUserId = uid;
        }
    }
}
