/*
 * Immutable value holding a notification id, the Notification to show and a foreground service
 * type, compared and hashed over all three fields.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.app.Notification;

/**
 * 创建前台服务时需要的相关信息
 */
public final class ForegroundInfo {
    public final int notificationId;
    public final int foregroundServiceType;
    public final Notification notification;

    public ForegroundInfo(int notificationId, @NonNull Notification notification) {
        // Passes 0 as the service type, so the result equals one built with an explicit 0.
        this(notificationId, notification, 0);
    }

    public ForegroundInfo(
            int notificationId,
            @NonNull Notification notification,
            int foregroundServiceType) {
        this.notificationId = notificationId;
        this.notification = notification;
        this.foregroundServiceType = foregroundServiceType;
    }

    public int getForegroundServiceType() {
        return foregroundServiceType;
    }

    @NonNull
    public Notification getNotification() {
        return notification;
    }

    public int getNotificationId() {
        return notificationId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ForegroundInfo that = (ForegroundInfo) o;

        if (notificationId != that.notificationId) {
            return false;
        }
        if (foregroundServiceType != that.foregroundServiceType) {
            return false;
        }
        // A null notification throws here and in hashCode, so the @NonNull contract on the
        // constructors has to be kept.
        return notification.equals(that.notification);
    }

    @Override
    public int hashCode() {
        // Folds id, type, then the notification's hash with the usual 31 multiplier; e.g. id 1,
        // type 0 and notification hash h give (31*1+0)*31+h = 961+h.
        int result = notificationId;
        result = 31 * result + foregroundServiceType;
        result = 31 * result + notification.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "ForegroundInfo{"
                + "mNotificationId="
                + notificationId
                + ", mForegroundServiceType="
                + foregroundServiceType
                + ", mNotification="
                + notification
                + '}';
    }

}
