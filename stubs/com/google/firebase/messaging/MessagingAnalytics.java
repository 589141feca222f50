// Stand-in for Firebase Messaging's MessagingAnalytics: notification opens go to the in-memory analytics stand-in.
package com.google.firebase.messaging;

import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

public class MessagingAnalytics {

    /** Messages sent with analytics on carry "google.c.a.e" = "1" in their analytics bundle. */
    public static boolean shouldUploadScionMetrics(Bundle extras) {
        return extras != null && "1".equals(extras.getString("google.c.a.e"));
    }

    public static void logNotificationOpen(Bundle extras) {
        Bundle params = new Bundle();
        params.putString("message_id", extras.getString("google.c.a.c_id"));
        params.putString("message_name", extras.getString("google.c.a.c_l"));
        FirebaseAnalytics.getInstance(FirebaseApp.getInstance().getApplicationContext()).logEvent("notification_open", params);
    }
}
