/*
 * Wraps the PendingIntent factory methods so each caller states mutability as a boolean. Every
 * public factory passes its flags through resolveFlags and then calls PendingIntent. Most call it
 * directly, but the options-taking activity variants and the foreground-service variant go through
 * nested classes annotated with the API level they need. MutabilityFlags is a source-retained
 * annotation with no members.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.DoNotInline;
import androidx.annotation.RequiresApi;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class PendingIntentHelper {

    /**
     * Source-only marker for the mutability flag values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MutabilityFlags {
    }

    /**
     * Adds {@link PendingIntent#FLAG_MUTABLE} (API 31 and above only) or
     * {@link PendingIntent#FLAG_IMMUTABLE} to the given flags.
     */
    public static int resolveFlags(boolean mutable, int flags) {
        if (mutable) {
            // FLAG_MUTABLE exists only from API 31, so below that a mutable request returns the
            // flags unchanged. For example, mutable with flags 0 on API 30 returns 0.
            if (Build.VERSION.SDK_INT >= 31) {
                flags |= PendingIntent.FLAG_MUTABLE;
            }
        } else {
            // FLAG_IMMUTABLE is ORed in at every API level. Because bits are only ever ORed in,
            // any FLAG_MUTABLE the caller already put in flags is kept as well.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }

        return flags;
    }

    /**
     * Create a PendingIntent which will start the given Activities with the given options.
     */
    @NonNull
    public static PendingIntent getActivitiesWithOptions(
            @NonNull Context context,
            int requestCode,
            @SuppressLint("ArrayReturn") @NonNull Intent[] intents,
            int flags,
            @NonNull Bundle options,
            boolean mutable) {
        // The options bundle reaches PendingIntent only through ActivityCompatApi16, which holds
        // the Bundle-taking overload behind its @RequiresApi(16) class.
        return ActivityCompatApi16.getActivities(
                context, requestCode, intents, resolveFlags(mutable, flags), options);
    }

    /**
     * Same as getActivitiesWithOptions but without an options bundle, so it calls
     * PendingIntent.getActivities directly.
     */
    @NonNull
    public static PendingIntent getActivities(
            @NonNull Context context,
            int requestCode,
            @SuppressLint("ArrayReturn") @NonNull Intent[] intents,
            int flags,
            boolean mutable) {
        return PendingIntent.getActivities(context, requestCode, intents,
                resolveFlags(mutable, flags));
    }

    /**
     * Create a PendingIntent which will start an Activity with the given options.
     */
    @NonNull
    public static PendingIntent getActivityWithOptions(
            @NonNull Context context,
            int requestCode,
            @NonNull Intent intent,
            int flags,
            @NonNull Bundle options,
            boolean mutable) {
        return ActivityCompatApi16.getActivity(
                context, requestCode, intent, resolveFlags(mutable, flags), options);
    }

    /**
     * Create a PendingIntent which will start an Activity with the default options.
     */
    @NonNull
    public static PendingIntent getActivity(
            @NonNull Context context,
            int requestCode,
            @NonNull Intent intent,
            int flags,
            boolean mutable) {
        return PendingIntent.getActivity(context, requestCode, intent,
                resolveFlags(mutable, flags));
    }

    /**
     * Create a PendingIntent for starting a BroadcastReceiver.
     */
    @NonNull
    public static PendingIntent getBroadcast(
            @NonNull Context context,
            int requestCode,
            @NonNull Intent intent,
            int flags,
            boolean mutable) {
        // The platform identifies the returned PendingIntent by requestCode together with the
        // intent, so the resolved flags decide how an existing match is treated.
        return PendingIntent.getBroadcast(context, requestCode, intent,
                resolveFlags(mutable, flags));
    }

    /**
     * Create a PendingIntent for starting a foreground Service.
     */
    @RequiresApi(26)
    @NonNull
    public static PendingIntent getForegroundService(
            @NonNull Context context,
            int requestCode,
            @NonNull Intent intent,
            int flags,
            boolean mutable) {
        // Routed through ServiceCompatApi26 because PendingIntent.getForegroundService needs API
        // 26. This method carries the same @RequiresApi(26), so callers must check the level
        // first.
        return  ServiceCompatApi26.getForegroundService(
                context, requestCode, intent, resolveFlags(mutable, flags));
    }

    /**
     * Create a PendingIntent for starting a Service.
     */
    @NonNull
    public static PendingIntent getService(@NonNull Context context, int requestCode,
            @NonNull Intent intent, int flags, boolean mutable) {
        return PendingIntent.getService(context, requestCode, intent,
                resolveFlags(mutable, flags));
    }

    @RequiresApi(16)
    public static class ActivityCompatApi16 {
        @DoNotInline
        @NonNull
        public static PendingIntent getActivities(@NonNull Context context, int requestCode,
                @SuppressLint("ArrayReturn") @NonNull Intent[] intents, int flags,
                @NonNull Bundle options) {
            return PendingIntent.getActivities(context, requestCode, intents, flags, options);
        }

        @DoNotInline
        @NonNull
        public static PendingIntent getActivity(@NonNull Context context, int requestCode,
                @NonNull Intent intent, int flags, @NonNull Bundle options) {
            return PendingIntent.getActivity(context, requestCode, intent, flags, options);
        }
    }

    /**
     * Holds the API 26 foreground-service call, kept apart like ActivityCompatApi16 so the newer
     * platform method is referenced only from here.
     */
    @RequiresApi(26)
    public static class ServiceCompatApi26 {
        @DoNotInline
        public static PendingIntent getForegroundService(Context context, int requestCode,
                Intent intent, int flags) {
            return PendingIntent.getForegroundService(context, requestCode, intent, flags);
        }
    }
}
