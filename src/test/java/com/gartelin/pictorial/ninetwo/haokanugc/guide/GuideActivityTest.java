/*
 * Checks that the guide screen fills its recommendation list from the server started for the test,
 * that every recommended person has at least one picture, and that the list's adapter and layout
 * show them.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.GuideRecommendBean;
import com.hk.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.RetrofitHelper;
import unnamed.ServerHostInterceptor;

/** The new-user guide lists the server's recommended people with their pictures. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @After
    public void tearDown() {
        // Removes the address so it does not carry into later tests in this JVM.
        System.clearProperty(ServerHostInterceptor.PROPERTY);
    }

    @Test
    public void guideShowsRecommendedPeopleFromTheServer() throws Exception {
        System.setProperty(ServerHostInterceptor.PROPERTY, StubServer.start());
        // A new process: no API client held yet.
        RetrofitHelper.instance = null;
        PictorialApp.instance.initializeApp();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Up to 500 rounds of idling with 20 ms real sleeps, about 10 s, for the reply to arrive
        // on another thread and reach the list.
        for (int i = 0; i < 500 && guide.recommendList.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertFalse(guide.recommendList.isEmpty());
        for (GuideRecommendBean bean : guide.recommendList) {
            assertFalse(bean.imgList.isEmpty());
        }
        // The adapter shows exactly one item for each recommended person.
        assertEquals(guide.recommendList.size(), guide.recommendAdapter.getItemCount());
        assertEquals(View.VISIBLE, guide.recommendLayout.getVisibility());
    }
}
