/*
 * Sends connectivity broadcasts through the Robolectric application to the app's network receiver,
 * then checks its static networkAvailable flag and the EventConnectNetwork events posted on the
 * default EventBus. The test instance registers itself to collect those events. tearDown
 * unregisters it and sets the flag back to true, because the static value outlives each test.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.gartelin.pictorial.ninetwo.events.EventConnectNetwork;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The app's network receiver: a change of network is recorded and, once it settles, announced. */
@RunWith(RobolectricTestRunner.class)
public class MainBroadcastReceiverTest {
    /**
     * Each announcement received while this instance is registered.
     */
    private final List<EventConnectNetwork> events = new ArrayList<>();

    @Subscribe
    public void onNetwork(EventConnectNetwork event) {
        events.add(event);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        MainBroadcastReceiver.networkAvailable = true;
    }

    @Test
    public void wifiThatDropsIsNotTakenForWifi() {
        // The broadcast names the network that changed (wifi); the device is left on mobile data.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, ConnectivityManager.TYPE_WIFI));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MainBroadcastReceiver.networkAvailable);
    }

    @Test
    public void aBurstOfNetworkChangesIsAnnouncedOnceAfterItSettles() {
        EventBus.getDefault().register(this);
        Intent mobile = new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, ConnectivityManager.TYPE_MOBILE);

        RuntimeEnvironment.getApplication().sendBroadcast(mobile);
        RuntimeEnvironment.getApplication().sendBroadcast(mobile);
        shadowOf(Looper.getMainLooper()).idle();
        // Right after the burst nothing has been announced, however many broadcasts came.
        assertFalse(MainBroadcastReceiver.networkAvailable);
        assertEquals(0, events.size());

        // Moving the looper clock one second forward lets the delayed announcement run; the two
        // broadcasts produce exactly one event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, events.size());
    }
}
