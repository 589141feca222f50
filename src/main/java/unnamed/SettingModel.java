package unnamed;

import com.gartelin.pictorial.http.img.ImgListener;

/**
 * The data side of the settings page: the picture update it can start and follow.
 */
public class SettingModel {

    /** Who hears of the progress of the picture updates; null stops listening. */
    public void setImgListener(ImgListener listener) {
        PullImgManager.getInstance().setImgListener(listener);
    }

    /** Whether a picture update is running. */
    public boolean isUpdating() {
        return PullImgManager.getInstance().isImgStoreAvailable();
    }

    /** Starts a picture update asked for by the user; it runs off the main thread. */
    public void startUpdate() {
        new Thread(() -> PullImgManager.getInstance()
                .dispatchPullImg(AppContextHolder.getContext(), "manual", -1, null, 0)).start();
    }
}
