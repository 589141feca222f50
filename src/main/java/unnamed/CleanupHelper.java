package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.Map;

/**
 * Hands the app's analytics events to the analytics service, and removes the temporary files the
 * app leaves behind when a download is cut off (the clean-up calls at start and at the end of the
 * main screen).
 */
public class CleanupHelper {
    public static final String TAG = "CleanupHelper";

    /** Sends one event; text, number and flag values become event parameters. */
    public void report(Context context, String eventName, Map<String, Object> params) {
        Bundle bundle = new Bundle();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof Long || value instanceof Integer) {
                    bundle.putLong(entry.getKey(), ((Number) value).longValue());
                } else if (value instanceof Number) {
                    bundle.putDouble(entry.getKey(), ((Number) value).doubleValue());
                } else if (value instanceof Boolean) {
                    bundle.putBoolean(entry.getKey(), (Boolean) value);
                } else if (value != null) {
                    bundle.putString(entry.getKey(), value.toString());
                }
            }
        }
        FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle);
    }

    public void cleanup(Context context) {
        deleteTempFiles(context);
    }

    public void cleanupCache(Context context) {
        deleteTempFiles(context.getCacheDir());
    }

    public void cleanupFiles(Context context) {
        deleteTempFiles(context.getExternalFilesDir("language"));
    }

    public void clean(Context context) {
        deleteTempFiles(context);
    }

    private void deleteTempFiles(Context context) {
        deleteTempFiles(context.getCacheDir());
        deleteTempFiles(context.getExternalFilesDir("language"));
    }

    /** Deletes the unfinished download files (*.part, *.tmp) directly in the directory. */
    private void deleteTempFiles(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isFile() && (name.endsWith(".part") || name.endsWith(".tmp")) && !file.delete()) {
                Logger2.warn(TAG, "cannot delete " + file);
            }
        }
    }
}
