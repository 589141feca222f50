package unnamed;

import android.os.Bundle;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.Home2Bean;
import com.gartelin.pictorial.ninetwo.http.models.Home3Model;

import java.util.List;

/**
 * One tab of the home page: the rows of one navigation type (typeId, typeModel), paged from the
 * server. The first tab ("isCache") shows the rows cached from the last visit while its first
 * page loads, and its first page carries the banner row.
 */
public class HomeSubFragment extends HomeItemBaseFragment {

    /** Refreshes replace the list, see HomeItemBaseFragment.onDataLoaded. */
    public static final int RESULT_REPLACE = 1;
    public static final int RESULT_APPEND = 2;

    public static HomeSubFragment newInstance(int typeId, int typeModel, boolean isCache) {
        Bundle args = new Bundle();
        args.putInt("typeId", typeId);
        args.putInt("typeModel", typeModel);
        args.putBoolean("isCache", isCache);
        HomeSubFragment fragment = new HomeSubFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void refresh(int page) {
        if (fromCache) {
            Home3Model.loadHome2DataWithBanner(attachedContext, 0, typeId, typeModel, page, pageCallback(RESULT_REPLACE));
        } else {
            Home3Model.getHome2Datas(attachedContext, 0, typeId, typeModel, page, pageCallback(RESULT_REPLACE));
        }
    }

    @Override
    public void loadMore(int page) {
        Home3Model.getHome2Datas(attachedContext, 0, typeId, typeModel, page, pageCallback(RESULT_APPEND));
    }

    @Override
    public void onFirstShow() {
        if (fromCache) {
            loadCache();
        }
        loadData(true, REQUEST_FIRST_LOAD);
    }

    public final DataCallback<List<Home2Bean>> pageCallback(int resultType) {
        return new DataCallback<List<Home2Bean>>() {
            @Override
            public void onBegin() {
                loading = true;
            }

            @Override
            public void onDataSucess(List<Home2Bean> data) {
                onDataLoaded(resultType, data);
            }

            @Override
            public void onDataEmpty() {
                onNoMoreData();
            }

            @Override
            public void onDataFailed(String msg) {
                onLoadFailed(msg);
            }

            @Override
            public void onNetError() {
                onLoadError();
            }
        };
    }
}
