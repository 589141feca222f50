/*
 * Loads pages of person entries into a PersonListView. An empty keyword loads the session user's
 * follower list; any other keyword loads account search results. reload starts a request unless
 * one is already loading or paging has ended, and resultCallback updates page, hasMore and loading
 * from each outcome. Every outcome callback except onBegin returns early when the view's current
 * search task is no longer this one, so responses for a replaced search are dropped.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.BasePersonBean;
import com.gartelin.pictorial.ninetwo.http.models.MyFollowersModel;
import com.gartelin.pictorial.ninetwo.http.models.SearchAccountModel;

import java.util.List;

public class FollowerSearchTask extends PersonListTask {

    public FollowerSearchTask(Context context, String key, PersonListView view) {
        super(context,key,view);
    }

    @Override
    public void reload(boolean isFirstTime) {
        // A first-time reload clears the view, restarts at page 1 and clears any loading flag, so
        // the request below is always sent.
        if(isFirstTime){
            view.reset();
            page = 1;
            hasMore = true;
            loading = false;
        }
        if(loading || !hasMore) return;
        if (TextUtils.isEmpty(keyword)) {
            new MyFollowersModel().getFollowerListV2(context,page, UserSession.getInstance().uid, resultCallback);
        } else {
            new SearchAccountModel().getSearchPersonList(context, keyword, page, resultCallback);
        }
    }

    public DataCallback resultCallback = new DataCallback<List<BasePersonBean>>() {
        @Override
        public void onDataSucess(List<BasePersonBean> data) {
            if(view.getSearchTask()!=FollowerSearchTask.this){
                return;
            }
            loading=false;
            hasMore = true;
            // page advances only after a successful page, so a failed or network-error response
            // leaves it unchanged and the next reload asks for the same page again.
            page++;
            view.addData(data);
            view.showContent();
        }

        @Override
        public void onBegin() {
            // Unlike the other callbacks, this has no current-task check, so it shows loading and
            // sets loading even for a replaced task.
            view.showLoading();
            loading=true;
        }

        @Override
        public void onDataEmpty() {
            if(view.getSearchTask()!=FollowerSearchTask.this){
                return;
            }
            hasMore = false;
            loading = false;
            view.showEmpty();
        }

        @Override
        public void onDataFailed(String code) {
            if(view.getSearchTask()!=FollowerSearchTask.this){
                return;
            }
            loading=false;
            view.showEmpty();
        }

        @Override
        public void onNetError() {
            if(view.getSearchTask()!=FollowerSearchTask.this){
                return;
            }
            loading=false;
            view.showEmpty();
        }
    };
}
