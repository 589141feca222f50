package com.gartelin.pictorial.ninetwo.haokanugc.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gartelin.pictorial.base.PictorialApp;
import com.hk.ugc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppState;
import unnamed.RetrofitHelper;

/** The first-start guide asks for the privacy policy; agreeing starts the app and is remembered. */
@RunWith(RobolectricTestRunner.class)
public class GuideOpen92ActivityTest {

    @Before
    public void setUp() {
        // A fresh process: earlier tests in this JVM may have agreed already.
        AppState.policyAccepted = false;
        AppState.langCode = null;
        AppState.countryCode = null;
    }

    @Test
    public void agreeingInitialisesTheAppAndTheNextStartNeedsNoDialog() {
        assertFalse(RetrofitHelper.initialized);
        GuideOpen92Activity guide = Robolectric.buildActivity(GuideOpen92Activity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(guide.policyDialog.isShowing());

        guide.policyDialog.findViewById(R.id.btn_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(guide.policyDialog.isShowing());
        assertTrue(RetrofitHelper.initialized);
        // The language headers of the requests that now start.
        assertEquals("en", AppState.langCode);
        assertEquals("US", AppState.countryCode);

        // The next process start: the stored agreement lets the application initialise itself.
        RetrofitHelper.initialized = false;
        AppState.policyAccepted = false;
        PictorialApp.instance.onCreate();
        assertTrue(RetrofitHelper.initialized);
        GuideOpen92Activity again = Robolectric.buildActivity(GuideOpen92Activity.class).setup().get();
        assertNull(again.policyDialog);
    }
}
