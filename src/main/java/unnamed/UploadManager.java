package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;
import com.google.gson.Gson;

/**
 * The post being put together in the publish screens (pictures picked, cropped, described). It is
 * kept in memory for the screens and on disk, so a publish screen opened again after the app was
 * closed can take it up.
 */
public class UploadManager {

    public static final String TAG = "UploadManager";
    private static final String FILE = "current_upload";
    private static final String KEY_UPLOAD = "upload";

    /** Receives the post kept on disk. */
    public interface LoadCallback {
        void onLoaded(UploadBean bean);
    }

    private static volatile UploadManager instance;

    private volatile UploadBean currentUpload;

    public static UploadManager getInstance() {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager();
                }
            }
        }
        return instance;
    }

    public UploadBean getCurrentUpload() {
        return currentUpload;
    }

    public void saveUpload(UploadBean bean) {
        currentUpload = bean;
        String json = bean == null ? "" : new Gson().toJson(bean);
        BackgroundTask.execute(() -> PrefsUtils.putString(AppContextHolder.getContext(), FILE, KEY_UPLOAD, json));
    }

    /**
     * Reads the post kept on disk in the background; callback hears of it on the main thread, and
     * only when there is one.
     */
    public void loadUpload(Context context, LoadCallback callback) {
        Context app = context.getApplicationContext();
        BackgroundTask.execute(() -> {
            String json = PrefsUtils.getString(app, FILE, KEY_UPLOAD, "");
            if (TextUtils.isEmpty(json)) {
                return;
            }
            try {
                UploadBean bean = new Gson().fromJson(json, UploadBean.class);
                if (bean != null) {
                    HandlerHolder.mainHandler.post(() -> callback.onLoaded(bean));
                }
            } catch (Exception e) {
                Logger2.error(TAG, "stored upload unreadable", e);
            }
        });
    }

    /** Forgets the post, in memory and on disk. */
    public void clear() {
        saveUpload(null);
    }

    public void reset() {
        clear();
    }
}
