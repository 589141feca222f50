/*
 * Builds the notification for one push message and returns it with the tag and id to post it
 * under. It reads the channel id, title, body and tag from the message params. On Android O and
 * later it creates the channel if it is missing. It uses the app's icon, or the platform default
 * when the app has none. A tap opens the launcher activity with the message bundle as extras.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.NotificationParams;

/**
 * Builds the notification shown for a push message from its notification fields ("gcm.n.*"). A
 * tap opens the app's launcher activity with the message extras, which the activity hands to the
 * push click handling.
 */
public class NotificationInfoFactory {
    /**
     * Used when the message names no channel. Like a named channel, it is created on first use and
     * takes the app's label as its visible name.
     */
    public static final String DEFAULT_CHANNEL_ID = "fcm_fallback_notification_channel";

    /**
     * Result of createNotificationInfo. tag and id form the pair that
     * NotificationManager.notify(tag, id, notification) takes. id is always 0 here, so only the
     * tag tells two notifications apart.
     */
    public static class DisplayInfo {
        public final NotificationCompat.Builder builder;
        public final String tag;
        public final int id;

        public DisplayInfo(NotificationCompat.Builder builder, String tag, int id) {
            this.builder = builder;
            this.tag = tag;
            this.id = id;
        }
    }

    public static DisplayInfo createNotificationInfo(Context context, NotificationParams params, Bundle bundle) {
        String channelId = params.getString("gcm.n.android_channel_id");
        if (TextUtils.isEmpty(channelId)) {
            channelId = DEFAULT_CHANNEL_ID;
        }
        // Channels exist only from API 26. An existing channel is left untouched, so settings the
        // user changed on it are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager.getNotificationChannel(channelId) == null) {
                manager.createNotificationChannel(new NotificationChannel(channelId,
                        context.getApplicationInfo().loadLabel(context.getPackageManager()),
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
        }

        // An icon value of 0 means the app declares no icon, so the platform's default app icon is
        // used and the notification still gets a small icon.
        int icon = context.getApplicationInfo().icon;
        if (icon == 0) {
            icon = android.R.drawable.sym_def_app_icon;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(icon)
                .setContentTitle(params.getString("gcm.n.title"))
                .setContentText(params.getString("gcm.n.body"))
                .setAutoCancel(true);

        // This is null when the package has no launcher activity. The notification then gets no
        // content intent.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.putExtras(bundle);
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The request code comes from uptime, so each notification gets its own PendingIntent.
            // With FLAG_UPDATE_CURRENT, a shared code and an equal intent would overwrite an older
            // notification's extras with the newest message's. FLAG_IMMUTABLE is required from
            // Android 12.
            builder.setContentIntent(PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(), launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }

        // A message without a tag gets one built from uptime. Because id is always 0, a message
        // with an explicit tag replaces any shown notification with the same tag, while an
        // untagged message adds a new one.
        String tag = params.getString("gcm.n.tag");
        if (TextUtils.isEmpty(tag)) {
            tag = "FCM-Notification:" + SystemClock.uptimeMillis();
        }
        return new DisplayInfo(builder, tag, 0);
    }
}
