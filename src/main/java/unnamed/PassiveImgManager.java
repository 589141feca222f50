/*
 * Work reaches this class only through dispatch, which queues pull on a single background thread,
 * so pulls run one after another and never overlap. The stopped flag is the only link between
 * callers and a running pull: pull checks it before each picture, so stop() leaves a picture in
 * progress to finish and save. Any exception inside pull is logged and ends that pull; pictures
 * already saved stay saved.
 */
package unnamed;

import android.content.Context;

import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageListBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Response;

/**
 * Passive recommendations for the lock screen: fetches them off the calling thread, downloads
 * their pictures and stores them (PassiveRecommendDao), where RecommendManager picks them up.
 * Remembers the slide-in picture shown last.
 */
public class PassiveImgManager {

    public static final String TAG = "PassiveImgManager";

    /**
     * One worker thread, so a second dispatch waits until the first pull has finished.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final ImgUpdater downloader = new ImgUpdater();
    /**
     * Volatile, because stop() runs on the caller's thread while pull reads the flag on the worker
     * thread.
     */
    public volatile boolean stopped = false;
    public volatile String lastImgId = "";

    public void dispatch(Context context, String from, int action, String groupId, int loadFrom) {
        // Cleared before queuing, so a stop() from an earlier pull does not end this one at its
        // first picture.
        stopped = false;
        executor.execute(() -> pull(context, from, action));
    }

    /**
     * Ends a pull in progress after its current picture.
     */
    public void stop() {
        stopped = true;
    }

    public void setLastImgId(String imgId) {
        // Null is stored as the empty string, so getLastImgId never returns null.
        lastImgId = imgId == null ? "" : imgId;
    }

    public String getLastImgId() {
        return lastImgId;
    }

    public void pull(Context context, String from, int action) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("pageIndex", 1);
            params.put("pageSize", 20);
            // Exposure ids are added only when the string is non-empty; otherwise the request
            // carries just the page fields.
            String exposed = ExposureImgManager2.getInstance().getExposureInfo("source_from_passive_lock_screen");
            if (!StringUtils.isEmpty(exposed)) {
                params.put("exposureImageIds", exposed);
            }
            // execute() is a blocking Retrofit call, which is acceptable here because pull runs on
            // the executor thread.
            Response<BaseBean<DetailPageListBean>> response = RetrofitHelper.getInstance()
                    .createService(ApiService.class).getPassiveRecommend(params).execute();
            // An HTTP failure, a missing body or a missing inner body is logged with the status
            // code, and nothing is saved.
            if (!response.isSuccessful() || response.body() == null || response.body().getBody() == null) {
                Logger2.warn(TAG, "pull failed, from:" + from + " code:" + response.code());
                return;
            }
            List<DetailPageBean> list = response.body().getBody().result;
            if (list == null) {
                return;
            }
            for (DetailPageBean bean : list) {
                if (stopped) {
                    return;
                }
                int ret = downloader.downloadFileSafe(bean);
                // Only results 0 and 1 mark the bean local, stamp it and save it; any other result
                // skips that picture and the loop goes on.
                if (ret == 0 || ret == 1) {
                    bean.isFromLocal = true;
                    bean.downloadSuccessTime = System.currentTimeMillis();
                    PassiveRecommendDao.saveOrUpdate(context, bean, action);
                }
            }
        } catch (Throwable e) {
            Logger2.error(TAG, "pull exception, from:" + from, e);
        }
    }
}
