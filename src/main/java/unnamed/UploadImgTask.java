package unnamed;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.events.EventUploadImgBegin;
import com.gartelin.pictorial.ninetwo.events.EventUploadImgFail;
import com.gartelin.pictorial.ninetwo.events.EventUploadImgProgress;
import com.gartelin.pictorial.ninetwo.events.EventUploadImgSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectImgBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;
import com.gartelin.pictorial.ninetwo.http.models.ApiRequests;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One post being published: its pictures are uploaded (onRun, written by the subclass) and then
 * the post is released on the server (the remaining batch, startNextBatch). Runs on the
 * TaskDispatcher's thread; every step is told on EventBus (EventUploadImgBegin, ...Progress,
 * ...Success with the released post, ...Fail) with the task itself, whose progress and status
 * the screens read.
 */
public abstract class UploadImgTask implements Runnable {
    public static final String TAG = "UploadImgTask";
    public static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    public final String id = String.valueOf(NEXT_ID.getAndIncrement());
    public final UploadBean uploadBean;
    public volatile UploadStatus status = UploadStatus.STATUS_WAITING;
    public volatile boolean cancelled;
    /** Set when the pictures are known to be stored already, at cachedUrl. */
    public boolean useCache;
    public String cachedUrl;
    public int uploadedCount;
    public volatile float progress;
    public volatile float nextProgress;
    /** Whether the post was released on the server after its pictures were uploaded. */
    public volatile boolean released;
    public DetailPageBean detailPageBean;
    public String failMessage;

    public UploadImgTask(UploadBean uploadBean) {
        this.uploadBean = uploadBean;
    }

    @Override
    public void run() {
        onRun();
    }

    public void onRun() {
        cancelled = false;
        uploadedCount = 0;
        progress = 0;
        nextProgress = 0;
        EventBus.getDefault().post(new EventUploadImgBegin(this));
    }

    public abstract void onReset();

    public abstract void onStop();

    public String getId() {
        return id;
    }

    public float getProgress() {
        return progress;
    }

    public UploadStatus getStatus() {
        return status;
    }

    public void notifyProgress() {
        EventBus.getDefault().post(new EventUploadImgProgress(this));
    }

    /** Tells the screens the current status: success, failure, or otherwise the progress. */
    public void notifyStateChanged() {
        if (status == UploadStatus.STATUS_UPLOAD_SUCCESS) {
            EventBus.getDefault().post(new EventUploadImgSuccess(this, detailPageBean));
        } else if (status == UploadStatus.STATUS_UPLOAD_ERROR) {
            EventBus.getDefault().post(new EventUploadImgFail(this, failMessage));
        } else {
            EventBus.getDefault().post(new EventUploadImgProgress(this));
        }
    }

    /** The pictures are already stored (at url): nothing is uploaded and the task is done. */
    public void finishWithUrl(String url) {
        cachedUrl = url;
        progress = 1f;
        released = true;
        status = UploadStatus.STATUS_UPLOAD_SUCCESS;
        notifyStateChanged();
    }

    /** Drops the decoded pictures the post still holds. */
    public void releaseResources() {
        if (uploadBean != null) {
            uploadBean.bitmap = null;
        }
    }

    public boolean hasRemainingWork() {
        return !released;
    }

    /**
     * Releases the uploaded pictures as the post (release_batch): on success the task is done,
     * else it failed with the server's message.
     */
    public void startNextBatch() {
        List<Map<String, Object>> images = new ArrayList<>();
        for (SelectImgBean img : uploadBean.imgList) {
            Map<String, Object> item = new HashMap<>();
            item.put("coverFileName", img.getObjectKey());
            item.put("coverW", img.getClipWidth() > 0 ? img.getClipWidth() : img.getWidth());
            item.put("coverH", img.getClipHeight() > 0 ? img.getClipHeight() : img.getHeight());
            item.put("workType", uploadBean.workType);
            item.put("desc", uploadBean.desc == null ? "" : uploadBean.desc);
            item.put("lanlon", uploadBean.latlong == null ? "" : uploadBean.latlong);
            item.put("addr", uploadBean.addr == null ? "" : uploadBean.addr);
            item.put("poiTitle", uploadBean.poiTitle == null ? "" : uploadBean.poiTitle);
            images.add(item);
        }
        Map<String, Object> params = ApiRequests.userParams();
        params.put("imageList", images);
        ApiRequests.load(AppContextHolder.get(), ApiRequests.api().releaseBatch(params), new DataCallback<BaseResultBody>() {
            @Override
            public void onDataSucess(BaseResultBody data) {
                released = true;
                progress = 1f;
                status = UploadStatus.STATUS_UPLOAD_SUCCESS;
                notifyStateChanged();
            }

            @Override
            public void onDataFailed(String msg) {
                fail(msg);
            }

            @Override
            public void onNetError() {
                fail(null);
            }

            private void fail(String msg) {
                failMessage = msg;
                status = UploadStatus.STATUS_UPLOAD_ERROR;
                notifyStateChanged();
            }
        });
    }

    /** A short message to the user, shown on the main thread. */
    public void showMessage(final String message) {
        HandlerHolder.handler.post(() -> ToastUtil.showToast(AppContextHolder.get(), message));
    }
}
