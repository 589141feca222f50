// Stand-in for Firebase Messaging's NotificationParams: reads the notification fields ("gcm.n.*") of a push message's extras.
package com.google.firebase.messaging;

import android.os.Bundle;

public class NotificationParams {
    private final Bundle data;

    public NotificationParams(Bundle data) {
        this.data = new Bundle(data);
    }

    /** A notification field by its key, under the short ("gcm.n.") or the long ("gcm.notification.") prefix. */
    public String getString(String key) {
        String value = data.getString(key);
        if (value == null && key.startsWith("gcm.n.")) {
            value = data.getString("gcm.notification." + key.substring("gcm.n.".length()));
        }
        return value;
    }
}
