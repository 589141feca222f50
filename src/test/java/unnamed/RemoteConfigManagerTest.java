/*
 * Runs the app's start with seeded remote values and checks which settings come from the fetch and
 * which fall back to the app's defaults. setUp sets a zero minimum fetch interval. The test seeds
 * two remote keys and calls releaseResources before starting the app. tearDown empties the remote
 * values, calls releaseResources and fetches again, so later tests do not read these values.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.gartelin.pictorial.PictorialAppHost;
import com.gartelin.pictorial.base.PictorialApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Remote config: the start fetches the remote values; the app's defaults fill the rest. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigManagerTest {

    @Before
    public void setUp() {
        // Every fetch takes the remote side's values at once.
        FirebaseRemoteConfig.getInstance().setConfigSettingsAsync(
                new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0).build());
    }

    @After
    public void tearDown() {
        FirebaseRemoteConfig.setFetchedValues(Collections.emptyMap());
        new PictorialAppHost().releaseResources();
        RemoteConfigManager.getInstance().fetch();
    }

    @Test
    public void startTakesTheRemoteValuesAndTheDefaultsFillTheRest() {
        Map<String, String> remote = new HashMap<>();
        remote.put(RemoteConfigManager.KEY_NET_MAX_COUNT, "6");
        remote.put(RemoteConfigManager.KEY_REGISTER_WEB_VIEW, "2");
        FirebaseRemoteConfig.setFetchedValues(remote);
        new PictorialAppHost().releaseResources();

        PictorialApp.instance.initializeApp();

        // The page count follows the remote "6".
        assertEquals(6, new PictorialAppHost().getPageCount());
        // The remote "2" for the web-view key reads as false, so that key is not judged as a plain
        // non-zero number.
        assertFalse(RemoteConfigManager.getInstance().isRegisterWebView());
        // No remote value was seeded for the count, so 100 comes from the app's defaults.
        assertEquals(100, new PictorialAppHost().getCount());
    }
}
