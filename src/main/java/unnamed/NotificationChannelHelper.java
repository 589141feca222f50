/*
 * Helpers for notification channels on Android O and later. One registers a channel and rebuilds a
 * notification to post on it; the other reports whether a channel may still show notifications.
 */
package unnamed;

import androidx.annotation.Nullable;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class NotificationChannelHelper {
    @Nullable
    @RequiresApi(Build.VERSION_CODES.O)
    public static Notification createChannelNotification(Context context, NotificationManager notificationManager, Notification notification, String id, String name) {
        NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
        notificationManager.createNotificationChannel(channel);
        // Reading the channel back after creating it returns the user's setting if the channel
        // already existed; a channel the user turned off gives null, and no notification is built.
        if (notificationManager.getNotificationChannel(id).getImportance() == NotificationManager.IMPORTANCE_NONE) {
            return null;
        }
        Notification.Builder builder = Notification.Builder.recoverBuilder(context, notification);
        builder.setChannelId(id);
        return builder.build();
    }

    @RequiresApi(Build.VERSION_CODES.O)
    public static boolean isChannelEnabled(NotificationManager notificationManager, String id) {
        NotificationChannel channel = notificationManager.getNotificationChannel(id);
        // A channel that does not exist counts as enabled; only importance NONE counts as
        // disabled.
        return channel == null || channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }
}
