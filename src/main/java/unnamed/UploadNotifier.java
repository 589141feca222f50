package unnamed;

import com.gartelin.pictorial.ninetwo.events.EventGuideUploadImgResult;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells how the upload of one file went (by its object key), for the screens that wait on single
 * files such as the guides (EventGuideUploadImgResult).
 */
public class UploadNotifier {
    public static final String TAG = "UploadNotifier";
    public static final UploadNotifier INSTANCE = new UploadNotifier();

    public static UploadNotifier getInstance() {
        return INSTANCE;
    }

    public void notifyResult(String objectKey, boolean success, int type) {
        Logger2.info(TAG, "upload " + (success ? "done" : "failed") + ": " + objectKey + " type " + type);
        EventBus.getDefault().post(new EventGuideUploadImgResult(success));
    }
}
