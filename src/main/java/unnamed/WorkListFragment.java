package unnamed;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.CollectionListResult;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.PersonalCenterAlbumInfoBean;

import java.util.List;

/**
 * All albums of a user's page (created and joined), page by page. Albums open on tap, as in the
 * created-albums tab.
 */
public class WorkListFragment extends PersonalCollectionFragment {
    /** The kind of album list asked of the server. */
    public static final int LIST_TYPE = 0;

    @Override
    public BaseCollectionFragment.CollectionType getCollectionType() {
        return BaseCollectionFragment.CollectionType.ALL;
    }

    /** The kind of album list this tab asks of the server. */
    public int getListType() {
        return LIST_TYPE;
    }

    @Override
    public void loadDataFromNet() {
        isLoading = true;
        showLoadingWithCallback();
        getCollectionListApi().getCollectionList(targetUserId, page, getListType(), new ResultCallback2<CollectionListResult>() {
            @Override
            public void onError(ApiError error) {
                isLoading = false;
                resetPrompt();
                onRequestFailed(error);
            }

            @Override
            public void onSuccess(CollectionListResult result) {
                resetPrompt();
                isLoading = false;
                List<PersonalCenterAlbumInfoBean> albums = result.getResult();
                // The first page replaces the list, later pages append to it.
                if (page == 1) {
                    albumList.clear();
                }
                hasMore = albums != null && !albums.isEmpty();
                if (albums != null) {
                    onDataLoaded(albumList.size(), albums);
                }
                page++;
            }
        });
    }
}
