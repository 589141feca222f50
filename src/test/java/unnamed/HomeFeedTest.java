/*
 * End-to-end tests that start a stub server, route the app to it through a system property, open
 * the main screen and wait for screens to fill from that server. The first test signs a new user
 * in by calling the server directly, then checks the home tabs and rows. It then opens the big
 * picture flow from a tapped picture and checks its order, share sheet, texts and like button,
 * reading the like state back from the server after each tap. The second test opens the story tab
 * and checks that its pictures come from the server and fill the page. tearDown clears the
 * property and resets the shared user info.
 */
package unnamed;

import static com.hk.start.StartScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.Home2Bean;
import com.gartelin.pictorial.ninetwo.haokanugc.story.BigImageFlowActivity;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hk.start.StartScreen;
import com.hk.stubserver.StubServer;
import com.hk.ugc.R;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
        // A new stub server for each test; its address prefixes every picture URL the assertions
        // check.
        server = StubServer.start();
        System.setProperty(ServerHostInterceptor.PROPERTY, server);
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerHostInterceptor.PROPERTY);
        // The user that a test signed in is reset, so the next test does not inherit it.
        UserInfo.getInstance().reset(RuntimeEnvironment.getApplication());
    }

    /** A picture view that shows on the screen, as wide as its item, with a picture loaded in it. */
    private static void assertShowsPicture(ImageView picture, View item) throws InterruptedException {
        Rect shown = new Rect();
        // A picture counts as shown only once its drawable is set, it and its parents are visible,
        // and part of it lies on screen with a height above zero.
        waitFor(() -> picture.getDrawable() != null && picture.isShown() && picture.getGlobalVisibleRect(shown)
                && shown.height() > 0);
        // Its width must also equal the item's width, so the picture spans the whole item.
        assertEquals(item.getWidth(), picture.getWidth());
    }

    /** A request to the stub server; returns the body of its answer. */
    private JsonObject call(String path, String json) throws Exception {
        // A plain HttpURLConnection rather than the app's client, so the test reads the server's
        // state without going through app code.
        HttpURLConnection http = (HttpURLConnection) new URL(server + "/" + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            // Only the body object is returned; the header around it is not checked.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("body");
        }
    }

    /** Whether the stub server has the post liked by the app's user. */
    private boolean likedAtServer(String groupId) {
        try {
            // The post detail as seen by this user and token; isCollect "1" means liked, and any
            // other value counts as not liked.
            return "1".equals(call("social/imageDetail", "{\"groupId\":\"" + groupId + "\",\"userId\":\""
                    + UserInfo.getInstance().uid + "\",\"token\":\"" + UserInfo.getInstance().token + "\"}")
                    .getAsJsonObject("result").get("isCollect").getAsString());
        } catch (Exception e) {
            // Wrapped as an unchecked error so the method fits a waitFor condition; a failed
            // request fails the test instead of reading as not liked.
            throw new AssertionError(e);
        }
    }

    private PictorialSlideActivity start() throws Exception {
        return (PictorialSlideActivity) StartScreen.openMainScreen();
    }

    @Test
    public void homeTabsShowTheServersRowsAndATappedPictureOpensTheRowInTheBigPictureFlow() throws Exception {
        // A signed-in user, as liking needs: what signing in saves.
        JsonObject user = call("social/loginV2", "{\"authType\":\"fb\",\"openId\":\"f" + System.nanoTime()
                + "\",\"name\":\"Reader\"}");
        // The open id above includes nanoTime, so each run signs up a new user with no likes left
        // from earlier runs; its id and token are saved as the app's signed-in user before the
        // screen opens.
        UserInfo.getInstance().uid = user.get("userId").getAsString();
        UserInfo.getInstance().token = user.get("token").getAsString();
        UserInfo.getInstance().save(RuntimeEnvironment.getApplication(), true, false);
        PictorialSlideActivity activity = start();
        HomeFragment home = activity.homeFragment.homeFragment;
        // Waits until the first tab's page holds more than its banner row, which means at least
        // one row has come from the server.
        waitFor(() -> !home.pages.isEmpty() && home.pages.get(0).dataList.size() > 1);

        assertEquals("Landscape", home.tabLayout.getTabAt(0).getText().toString());
        assertEquals(3, home.tabLayout.getTabCount());
        HomeSubFragment first = home.pages.get(0);
        // The first tab carries the banner row before the server's rows.
        assertEquals(Home92Adapter.VIEW_TYPE_BANNER, first.dataList.get(0).sType);
        // Index 1 is the first server row, after the banner at index 0.
        Home2Bean row = first.dataList.get(1);
        assertEquals("Landscape", row.sName);
        assertFalse(row.list.isEmpty());
        for (Home2Bean.ItemInfo item : row.list) {
            // Every picture URL must start with this test's server address, so no image comes from
            // anywhere else.
            assertTrue(item.imageInfo.url.startsWith(server + "/"));
        }

        // Taps the row's picture at index 1; the flow must list the row's pictures in the same
        // order and open at position 1.
        BigImageFlowActivity flow = StartScreen.openHomePicture(activity, 1);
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
        // The share button must be visible and laid out before a click on it proves anything.
        assertTrue(share.isShown() && share.getWidth() > 0);
        share.performClick();
        // Idling runs the sheet's fragment transaction, so findFragmentByTag can find it.
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = ((DialogFragment) flow.getSupportFragmentManager().findFragmentByTag("feed")).requireView();
        assertTrue(sheet.findViewById(R.id.tv_report).isShown());
        assertFalse(sheet.findViewById(R.id.tv_edit).isShown());

        // The tapped picture, its author and its date; no error or ad text over it.
        DetailPageBean tapped = row.list.get(1).imageInfo;
        View item = flow.flowView.layoutManager.findViewByPosition(1);
        assertShowsPicture(item.findViewById(R.id.iv_coverview), item);
        assertEquals(tapped.authorName, ((TextView) item.findViewById(R.id.tv_name)).getText().toString());
        // The date must read as whole minutes ago, such as "5 min. ago".
        assertTrue(((TextView) item.findViewById(R.id.tv_time)).getText().toString().matches("\\d+ min\\. ago"));
        assertFalse(item.findViewById(R.id.error_layout).isShown());
        assertFalse(item.findViewById(R.id.img_ad_logo).isShown());
        assertFalse(item.findViewById(R.id.tv_ad_click).isShown());

        // Like, unlike, like again (the button under the picture scrolled into view): the server
        // follows each tap.
        View like = item.findViewById(R.id.collect);
        // Scrolls down by the item's top plus the button's top, moving the button up into the
        // visible part of the list.
        flow.flowView.recyclerView.scrollBy(0, item.getTop() + like.getTop());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(like.getGlobalVisibleRect(new Rect()));
        // Each tap flips the state, so the server must show liked, then not liked, then liked.
        for (boolean liked : new boolean[] {true, false, true}) {
            // Moves the looper clock 400 ms forward and runs whatever falls due, so consecutive
            // taps are at least 400 ms apart.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            like.performClick();
            // Each tap is checked at the server until it agrees with the expected state.
            waitFor(() -> likedAtServer(tapped.groupId) == liked);
        }
    }

    @Test
    public void storyTabShowsTheServersRecommendedPictures() throws Exception {
        PictorialSlideActivity activity = start();
        // Clicking the tab with id tabfind selects the story page.
        activity.findViewById(R.id.tabfind).performClick();
        FindStoryFragment story = activity.homeFragment.findFragment;
        assertNotNull(story);
        // Both the story view and its data arrive after the click, so the test waits for both.
        waitFor(() -> story.storyView != null && !story.storyView.mData.isEmpty());
        for (DetailPageBean bean : story.storyView.mData) {
            assertTrue(bean.url.startsWith(server + "/"));
        }
        // The adapter must hold exactly as many pictures as the view's data.
        assertEquals(story.storyView.mData.size(), story.storyView.mAdapter.detailPages.size());

        // The page shown holds its picture, filling the page.
        RecyclerView pages = story.storyView.binding.recyclerView;
        // Pages exist only after the RecyclerView has laid out, so the test waits for the first
        // child.
        waitFor(() -> pages.getChildCount() > 0);
        View page = pages.getChildAt(0);
        assertShowsPicture(page.findViewById(R.id.imageview_only), page);
        // The picture's height equals the list's height, so one page fills the visible area.
        assertEquals(pages.getHeight(), page.findViewById(R.id.imageview_only).getHeight());
    }
}
