package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;

/**
 * Hands the pictures picked for the gallery wallpapers to the gallery page that waits for them.
 * One page listens at a time; a newer registration replaces the older one.
 */
public class UploadResultBus {
    private static final UploadResultBus INSTANCE = new UploadResultBus();

    public Object owner;
    public DataObserver<UploadBean> observer;

    public static UploadResultBus getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object owner, DataObserver<UploadBean> observer) {
        this.owner = owner;
        this.observer = observer;
    }

    public synchronized void unregister() {
        owner = null;
        observer = null;
    }

    /** Delivers the picked pictures to the listening page on the main thread. */
    public void post(UploadBean uploadBean) {
        new Handler(Looper.getMainLooper()).post(() -> {
            DataObserver<UploadBean> current;
            synchronized (this) {
                current = observer;
            }
            if (current != null) {
                current.onChanged(uploadBean);
            }
        });
    }
}
