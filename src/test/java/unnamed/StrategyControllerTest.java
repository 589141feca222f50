/*
 * Checks, against a local stub server, the picture plan the controller stores for a guest user and
 * the ad slots it loads. setUp sends the API to the stub server through a system property. It then
 * resets the static client, the plan flags and the ad loader so each test starts as a fresh
 * process, starts the app and logs in as guest before taking the controller. Results arrive later
 * on the main looper or other threads, so each test polls with waitFor before asserting.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.gartelin.pictorial.base.PictorialApp;
import com.hk.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** The picture plan and the ad slots the start works out for the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class StrategyControllerTest {
    private Application app;
    private StrategyController controller;

    @Before
    public void setUp() throws Exception {
        // The address StubServer.start returns goes into the property named by
        // ServerHostInterceptor; tearDown clears it again.
        System.setProperty(ServerHostInterceptor.PROPERTY, StubServer.start());
        app = RuntimeEnvironment.getApplication();
        // A new process: no plan lock, no ad slots and no API client held yet.
        RetrofitHelper.instance = null;
        StrategyController.isIntoDefaultStrategy = false;
        StrategyController.cardStrategyLocked = false;
        StrategyController.originStrategyLocked = false;
        AdsPositionLoader.instance = null;
        PictorialApp.instance.initializeApp();
        GuestLoginHelper.login(app);
        controller = StrategyController.getInstance();
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerHostInterceptor.PROPERTY);
    }

    @Test
    public void switchKeepsTheHostsPlanForTheUserOnDisk() throws Exception {
        String uid = UserInfo.getInstance().uid;
        controller.switchAB();
        waitFor(() -> controller.getCacheValue(app, StrategyController.STRATEGY_NAME_KEY, 0, uid)
                == ShowMode.SHOW_ORIGIN.getCode());

        // With SHOW_ORIGIN stored on disk, the value reported for tracking is PLAN_A.
        assertEquals(ShowMode.SHOW_ORIGIN, controller.readStrategyFromDisk());
        assertEquals(StrategyController.PLAN_A, controller.getStrategyForBuried());
    }

    @Test
    public void adSlotsOfThePlanComeFromTheServerAndAreKept() throws Exception {
        controller.initHkAd(UserInfo.getInstance());
        AdsPositionLoader loader = AdsPositionLoader.getInstance();
        waitFor(() -> loader.hasData);

        assertEquals(2, loader.position.result.size());
        assertTrue(AdsPositionLoader.getString2(app, AdsPositionLoader.SP_FILE_NAME,
                AdsPositionLoader.KEY_AD_POSITION, "").contains("\"index\":12"));
    }

    /**
     * Idles the main looper and sleeps 20 ms up to 500 times, so the condition gets roughly ten
     * seconds before the final assert fails the test.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
