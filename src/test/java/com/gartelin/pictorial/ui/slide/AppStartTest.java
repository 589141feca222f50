package com.gartelin.pictorial.ui.slide;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.hk.stubserver.StubServer;
import com.hk.start.StartScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppState;
import unnamed.HomeFragment;
import unnamed.RetrofitHelper;
import unnamed.ServerHostInterceptor;

/** The start, as Android does it: the manifest's Application, then the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        System.setProperty(ServerHostInterceptor.PROPERTY, StubServer.start());
        // A fresh process: earlier tests in this JVM may have agreed already.
        AppState.policyAccepted = false;
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerHostInterceptor.PROPERTY);
    }

    @Test
    public void launcherIntentShowsTheMainScreenWithTheServersContent() throws Exception {
        // A new user: the app waits for the privacy policy before it talks to the servers.
        assertFalse(RetrofitHelper.initialized);
        StartScreen.agreeToPolicy();
        assertTrue(RetrofitHelper.initialized);

        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        PictorialSlideActivity activity = (PictorialSlideActivity) StartScreen.launch(RuntimeEnvironment.getApplication(), launcher);
        StartScreen.settle(3000);

        HomeFragment home = null;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                home = (HomeFragment) f;
            }
        }
        assertTrue("home tabs from the server", home != null && home.tabLayout.getTabCount() > 0);
    }
}
