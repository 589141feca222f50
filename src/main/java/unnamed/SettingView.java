package unnamed;

/**
 * View contract on top of BaseView; the order of the numbered arguments is part of it.
 */
public interface SettingView extends BaseView {
    /** An update ended: total pictures, those downloaded, those already present. */
    void onUpdateCheckResult(int total, int downloaded, int existing);

    void showToast(String text);

    /** Whether the user agreement is accepted (the rows behind it show). */
    void setCheckItemsVisible(boolean agreed);

    /** An update is being prepared. */
    void showCheckingState();

    void onPictorialStateChanged(boolean isOpen, boolean isReport);

    /** An update began. */
    void showUpdateLoading();

    void setResumeMagazineVisible(boolean visible);

    /** An update is running (found when the page opens). */
    void showUpdating();

    void onUpdateFailed(String message);

    /** Progress of a running update: total pictures and those done. */
    void onUpdatingProgress(int total, int done);

    /** The time of the last update, as text. */
    void setUpdateSecondItemText(String text);
}
