package com.gartelin.pictorial.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.gartelin.pictorial.ninetwo.events.EventSelectImg;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectImgBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/** The wallpaper guide: the shared wallpaper comes first, picks go before the trailing add entry. */
@RunWith(RobolectricTestRunner.class)
public class PictorialGuideActivityTest {

    @Test
    public void pickedPictureLandsBetweenTheSharedWallpaperAndTheAddEntry() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictorialGuideActivity.class)
                .putExtra("wallpaper_uri", "content://media/external/images/media/7");
        PictorialGuideActivity guide = Robolectric.buildActivity(PictorialGuideActivity.class, intent).setup().get();
        assertEquals(2, guide.uploadBeans.size());

        UploadBean pick = new UploadBean();
        pick.imgList = new ArrayList<>();
        pick.imgList.add(new SelectImgBean());
        EventBus.getDefault().post(new EventSelectImg(pick));
        ShadowLooper.idleMainLooper();

        assertEquals(3, guide.uploadBeans.size());
        assertEquals(-1, guide.uploadBeans.get(0).getWorkType());
        assertSame(pick, guide.uploadBeans.get(1));
        assertEquals(2, pick.getWorkType());
        assertEquals(1, guide.uploadBeans.get(2).getWorkType());
        assertEquals(3, guide.adapter.getItemCount());
    }
}
