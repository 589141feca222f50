/*
 * Checks KeepAliveService from the binding app's side: the resolved service must be exported and
 * require no permission, and it must register a network callback when it is created and bound. The
 * test feeds that callback the same validated Wi-Fi capabilities twice. It expects exactly one
 * enqueued one-time UpdateWork, read through oneTimeUpdates.
 */
package com.gartelin.pictorial.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.gartelin.pictorial.http.FreshWorkManager;
import com.gartelin.pictorial.http.UpdateWork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.List;

/** The service the lock screen binds and keeps bound: a validated Wi-Fi network brings one picture update. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveServiceTest {

    /**
     * Collects the work tagged with UpdateWork's class name and keeps only entries with no
     * periodicity info, so a periodic update schedule does not count toward the total.
     */
    private static List<WorkInfo> oneTimeUpdates(Context app) throws Exception {
        List<WorkInfo> result = new ArrayList<>();
        // get() blocks on the WorkManager future until the list of work infos is available.
        for (WorkInfo info : WorkManager.getInstance(app).getWorkInfosByTag(UpdateWork.class.getName()).get()) {
            if (info.getPeriodicityInfo() == null) {
                result.add(info);
            }
        }
        return result;
    }

    @Test
    public void aValidatedWifiNetworkQueuesOnePictureUpdate() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Called before the service is created, so the WorkManager set up here is in place when
        // the service starts.
        FreshWorkManager.install(app);
        // The lock-screen host, another app, binds the service by its name: the system lets it
        // only when the service is exported and asks for no permission.
        Intent bind = new Intent().setClassName(app.getPackageName(), KeepAliveService.class.getName());
        ServiceInfo service = app.getPackageManager().resolveService(bind, 0).serviceInfo;
        assertTrue(service.exported);
        assertNull(service.permission);
        Robolectric.buildService(KeepAliveService.class, bind).create().bind();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Takes the first callback registered with the shadow ConnectivityManager, which must come
        // from the service created above; if none exists, next() throws.
        ConnectivityManager.NetworkCallback callback = shadowOf(cm).getNetworkCallbacks().iterator().next();

        // Capabilities with the Wi-Fi transport and the validated flag, the only combination this
        // test feeds in.
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The host reports the same network's capabilities more than once.
        callback.onCapabilitiesChanged(cm.getActiveNetwork(), wifi);
        // A repeated report of the same network must not add a second update.
        callback.onCapabilitiesChanged(cm.getActiveNetwork(), wifi);

        List<WorkInfo> updates = oneTimeUpdates(app);
        // Exactly one one-time update, still in ENQUEUED and not yet run.
        assertEquals(1, updates.size());
        assertEquals(WorkInfo.State.ENQUEUED, updates.get(0).getState());
    }
}
