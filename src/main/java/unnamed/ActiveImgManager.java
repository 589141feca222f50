/*
 * Fetches the first page of active recommendations (page 1, 20 items) on the io scheduler, then
 * downloads each item's picture and saves it through DetailPageBeanDao with the caller's action.
 * The volatile refreshEnabled flag is checked before the request and again before each item.
 * Switching it off from another thread therefore stops the remaining downloads partway through the
 * list, although a download already running still finishes. Request failures are only logged.
 */
package unnamed;

import android.content.Context;

import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageListBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Active recommendations: fetched on the background scheduler, their pictures downloaded and
 * stored with the lock-screen pictures, marked as coming from the active cache. Once refreshing
 * is switched off, dispatches are ignored.
 */
public class ActiveImgManager {

    public static final String TAG = "ActiveImgManager";

    public final ImgUpdater downloader = new ImgUpdater();
    /**
     * Volatile because it is read by the background request while setRefreshEnabled may be called
     * from another thread.
     */
    public volatile boolean refreshEnabled = true;

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    /**
     * The from argument is used only to label log lines.
     */
    public void dispatch(Context context, String from, int action, String groupId, int loadFrom) {
        if (!refreshEnabled) {
            Logger2.info(TAG, "refresh disabled, from:" + from);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", 1);
        params.put("pageSize", 20);
        RetrofitHelper.getInstance().createService(ApiService.class).getActiveRecommend(params)
                .subscribeOn(Scheduler.io())
                .subscribe(new SimpleObserver<BaseBean<DetailPageListBean>>() {
                    @Override
                    public void onSubscribe(Disposable3 d) {
                    }

                    @Override
                    public void onNext(BaseBean<DetailPageListBean> body) {
                        // A null response or payload is dropped silently; store also returns at
                        // once on a null result list.
                        if (body != null && body.getBody() != null) {
                            store(context, body.getBody().result, action);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger2.error(TAG, "dispatch failed, from:" + from, e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void store(Context context, List<DetailPageBean> list, int action) {
        if (list == null) {
            return;
        }
        for (DetailPageBean bean : list) {
            if (!refreshEnabled) {
                return;
            }
            // Only return codes 0 and 1 lead to the bean being saved; any other code skips it
            // without writing anything.
            int ret = downloader.downloadFileSafe(bean);
            if (ret == 0 || ret == 1) {
                bean.isFromLocal = true;
                // The bean is marked local, stamped with the time of this download and tagged as
                // coming from the active cache before the write, so the stored row records where
                // and when its picture came from.
                bean.downloadSuccessTime = System.currentTimeMillis();
                bean.setFromActiveCache(1);
                DetailPageBeanDao.insertOrUpdate(context, bean, action);
            }
        }
    }
}
