package com.gartelin.pictorial.http;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import java.lang.reflect.Field;

/**
 * WorkManager keeps one instance per process, while Robolectric creates a new application for each
 * test in the same process: this drops the instance of an earlier test's application and
 * initialises WorkManager for the current one, as a new process would.
 */
public final class FreshWorkManager {
    private FreshWorkManager() {
    }

    public static void install(Context app) throws Exception {
        Field defaultInstance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        defaultInstance.setAccessible(true);
        defaultInstance.set(null, null);
        WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(app, new Configuration.Builder().build());
    }
}
