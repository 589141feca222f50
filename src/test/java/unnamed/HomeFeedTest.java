package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.Home2Bean;
import com.gartelin.pictorial.ninetwo.haokanugc.story.BigImageFlowActivity;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;
import com.hk.stubserver.StubServer;
import com.hk.ugc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The feed as the app shows it after its start: the home tabs and their rows, the big picture flow a
 * tapped picture opens, and the story tab, all from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    private String server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        System.setProperty(ServerHostInterceptor.PROPERTY, server);
        // What agreeing to the privacy policy does.
        PictorialApp.instance.initializeApp();
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerHostInterceptor.PROPERTY);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private PictorialSlideActivity start() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(PictorialSlideActivity.class, launcher).setup().get();
    }

    @Test
    public void homeTabsShowTheServersRowsAndATappedPictureOpensTheRowInTheBigPictureFlow() throws Exception {
        PictorialSlideActivity activity = start();
        HomeFragment home = activity.homeFragment.homeFragment;
        waitFor(() -> !home.pages.isEmpty() && home.pages.get(0).dataList.size() > 1);

        assertEquals("Landscape", home.tabLayout.getTabAt(0).getText().toString());
        assertEquals(3, home.tabLayout.getTabCount());
        HomeSubFragment first = home.pages.get(0);
        // The first tab carries the banner row before the server's rows.
        assertEquals(Home92Adapter.VIEW_TYPE_BANNER, first.dataList.get(0).sType);
        Home2Bean row = first.dataList.get(1);
        assertEquals("Landscape", row.sName);
        assertFalse(row.list.isEmpty());
        for (Home2Bean.ItemInfo item : row.list) {
            assertTrue(item.imageInfo.url.startsWith(server + "/"));
        }

        first.recyclerView.scrollToPosition(1);
        waitFor(() -> first.recyclerView.findViewHolderForAdapterPosition(1) != null);
        RecyclerView pictures = first.recyclerView.findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.recycler_home2_item);
        pictures.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        pictures.layout(0, 0, 1000, 600);
        pictures.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_wallpager).performClick();

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BigImageFlowActivity.class.getName(), opened.getComponent().getClassName());
        BigImageFlowActivity flow = Robolectric.buildActivity(BigImageFlowActivity.class, opened).setup().get();
        List<String> shown = new ArrayList<>();
        for (DetailPageBean bean : flow.flowView.detailBeans) {
            shown.add(bean.groupId);
        }
        List<String> inRow = new ArrayList<>();
        for (Home2Bean.ItemInfo item : row.list) {
            inRow.add(item.imageInfo.groupId);
        }
        assertEquals(inRow, shown);
        assertEquals(1, flow.flowView.layoutManager.findFirstVisibleItemPosition());

        // The share sheet of another author's picture offers a report, no "Edit".
        View share = flow.flowView.layoutManager.findViewByPosition(1).findViewById(R.id.share);
        assertTrue(share.isShown() && share.getWidth() > 0);
        share.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = ((DialogFragment) flow.getSupportFragmentManager().findFragmentByTag("feed")).requireView();
        assertTrue(sheet.findViewById(R.id.tv_report).isShown());
        assertFalse(sheet.findViewById(R.id.tv_edit).isShown());
    }

    @Test
    public void storyTabShowsTheServersRecommendedPictures() throws Exception {
        PictorialSlideActivity activity = start();
        FindStoryFragment story = activity.homeFragment.findFragment;
        assertNotNull(story);
        waitFor(() -> story.storyView != null && !story.storyView.mData.isEmpty());
        for (DetailPageBean bean : story.storyView.mData) {
            assertTrue(bean.url.startsWith(server + "/"));
        }
        assertEquals(story.storyView.mData.size(), story.storyView.mAdapter.detailPages.size());
    }
}
