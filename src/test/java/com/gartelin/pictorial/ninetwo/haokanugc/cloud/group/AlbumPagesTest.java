/*
 * Robolectric tests of the collection pages against the local StubServer. setUp signs in by
 * posting straight to the server's login endpoint. It then swaps the server's user id and token
 * into the UserInfo singleton, keeping the old values, which tearDown restores. A plain Activity
 * hosts every launch; each page is then built from the intent that activity, or the previous page,
 * started. create drives the create page and returns the detail page it opens, and homePictures
 * reads pages of the home feed through the app's model.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.cloud.group;

import static com.hk.start.StartScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.Home2Bean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SimpleCollectionBean;
import com.gartelin.pictorial.ninetwo.haokanugc.detail.MultiAlbumDetailActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.detail.SubscribeAlbumDetailActivityV2;
import com.gartelin.pictorial.ninetwo.http.models.Home2Model;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hk.stubserver.StubServer;
import com.hk.ugc.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.ChooseCollectionDialog;
import unnamed.ServerHostInterceptor;
import unnamed.UserInfo;

/** Collections made, shown, renamed and filled through the album pages, on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AlbumPagesTest {
    /**
     * The static launch helpers need an Activity to start from; nextStarted reads the intents it
     * started.
     */
    private Activity host;
    /**
     * The UserInfo values before the test; tearDown puts them back, since the singleton outlives
     * the test.
     */
    private String uid;
    private String token;

    @Before
    public void setUp() throws Exception {
        String server = StubServer.start();
        System.setProperty(ServerHostInterceptor.PROPERTY, server);
        PictorialApp.instance.initializeApp();
        // A signed-in (not guest) user, as a third-party sign-in leaves it.
        RequestBody body = RequestBody.create(MediaType.get("application/json"),
                "{\"authType\":\"facebook\",\"openId\":\"albums\",\"name\":\"Ann\",\"caseType\":\"LOGIN\"}");
        // The server's answer wraps userId and token in a "body" object.
        try (Response response = new OkHttpClient().newCall(
                new Request.Builder().url(server + "/social/loginV2").post(body).build()).execute()) {
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("body");
            // Saved before being overwritten just below.
            uid = UserInfo.getInstance().uid;
            token = UserInfo.getInstance().token;
            UserInfo.getInstance().uid = answer.get("userId").getAsString();
            UserInfo.getInstance().token = answer.get("token").getAsString();
        }
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerHostInterceptor.PROPERTY);
        UserInfo.getInstance().uid = uid;
        UserInfo.getInstance().token = token;
    }

    /**
     * Robolectric's getNextStartedActivity consumes the intent it returns, so null means nothing
     * new was started.
     */
    private static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** Creates a collection through the create page; returns its detail page as opened. */
    private MultiAlbumDetailActivity create(String name) throws Exception {
        CollectionCreateActivity.launchCreate(host, true);
        CollectionCreateActivity page = Robolectric.buildActivity(CollectionCreateActivity.class, nextStarted(host)).setup().get();
        ((EditText) page.findViewById(R.id.et_collection_name)).setText(name);
        page.findViewById(R.id.tv_sure).performClick();
        Intent[] detail = new Intent[1];
        // The assignment inside the condition keeps the first started intent; the non-null check
        // short-circuits later polls, so no further intent is consumed.
        waitFor(() -> detail[0] != null || (detail[0] = nextStarted(page)) != null);
        assertEquals(MultiAlbumDetailActivity.class.getName(), detail[0].getComponent().getClassName());
        // The create page finishes after handing off to the detail page.
        waitFor(page::isFinishing);
        return Robolectric.buildActivity(MultiAlbumDetailActivity.class, detail[0]).setup().get();
    }

    @Test
    public void aCollectionCreatedByNameOpensInItsDetailPage() throws Exception {
        // Without a name nothing is sent and the page stays.
        CollectionCreateActivity.launchCreate(host, true);
        CollectionCreateActivity empty = Robolectric.buildActivity(CollectionCreateActivity.class, nextStarted(host)).setup().get();
        empty.findViewById(R.id.tv_sure).performClick();
        // Idling the looper lets the toast post before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(empty.getString(R.string.pleaseInputAlbumName), ShadowToast.getTextOfLatestToast());
        // Null shows the host started nothing more after the empty attempt.
        assertNull(nextStarted(host));

        MultiAlbumDetailActivity detail = create("Winter");
        TextView title = detail.findViewById(R.id.tv_album_name);
        waitFor(() -> "Winter".contentEquals(title.getText()));
        assertEquals(detail.getString(R.string.albumPermissionsOpen),
                ((TextView) detail.findViewById(R.id.tv_album_label)).getText().toString());
    }

    @Test
    public void renamingACollectionRenamesItsOpenDetailPageAndItsMembersPageListsTheCreator() throws Exception {
        MultiAlbumDetailActivity detail = create("Winter");
        TextView title = detail.findViewById(R.id.tv_album_name);
        waitFor(() -> "Winter".contentEquals(title.getText()));
        // The detail page keeps the new collection's id as a string.
        int albumId = Integer.parseInt(detail.groupId);

        CollectionCreateActivity.launchEdit(host, albumId, "Winter", 1, 1);
        CollectionCreateActivity edit = Robolectric.buildActivity(CollectionCreateActivity.class, nextStarted(host)).setup().get();
        ((EditText) edit.findViewById(R.id.et_collection_name)).setText("Snow");
        edit.findViewById(R.id.tv_sure).performClick();
        waitFor(edit::isFinishing);
        // The title view of the detail page opened earlier now shows the new name, without that
        // page being reopened.
        assertEquals("Snow", title.getText().toString());

        GroupMembersActivity.start3(host, detail.groupId);
        GroupMembersActivity members = Robolectric.buildActivity(GroupMembersActivity.class, nextStarted(host)).setup().get();
        waitFor(() -> members.findViewById(R.id.feed_member_name) != null);
        assertEquals("Ann", ((TextView) members.findViewById(R.id.feed_member_name)).getText().toString());
    }

    /** The pictures of one page of the home page, through the app's model. */
    private List<DetailPageBean> homePictures(int page) throws Exception {
        List<DetailPageBean> pictures = new ArrayList<>();
        // The callback gathers every item's imageInfo across all sections. waitFor fails the test
        // if the page yields no pictures within its limit.
        Home2Model.getHome2Datas(host, 0, page, sections -> {
            for (Home2Bean section : sections) {
                for (Home2Bean.ItemInfo item : section.list) {
                    pictures.add(item.imageInfo);
                }
            }
        });
        waitFor(() -> !pictures.isEmpty());
        return pictures;
    }

    @Test
    public void subscribingOnTheSubscriptionPageTurnsBothButtonsOnceTheServerAgrees() throws Exception {
        // An album someone else made: the one the pictures of the first pages belong to.
        int albumId = 0;
        // Walks home pages from the first until one has a picture with a non-zero album id;
        // Math.max keeps the largest id seen.
        for (int page = 1; albumId == 0; page++) {
            for (DetailPageBean picture : homePictures(page)) {
                albumId = Math.max(albumId, picture.albumId);
            }
        }
        SubscribeAlbumDetailActivityV2.launch(host, albumId);
        SubscribeAlbumDetailActivityV2 page = Robolectric.buildActivity(SubscribeAlbumDetailActivityV2.class, nextStarted(host)).setup().get();
        TextView top = page.findViewById(R.id.tv_title_subscribe);
        TextView appBar = page.findViewById(R.id.tv_app_bar_subscribe);
        // Not subscribed yet, as the album's details tell.
        String subscribe = page.getString(R.string.subscribe);
        // Starts from the not-subscribed label, so the change below comes from the click.
        waitFor(() -> subscribe.contentEquals(top.getText()));

        top.performClick();
        String subscribed = page.getString(R.string.subscribed);
        waitFor(() -> subscribed.contentEquals(top.getText()));
        // The app-bar button has to show the same state as the top one.
        assertEquals(subscribed, appBar.getText().toString());

        // Opened again, the page shows the subscription the server keeps.
        SubscribeAlbumDetailActivityV2.launch(host, albumId);
        SubscribeAlbumDetailActivityV2 again = Robolectric.buildActivity(SubscribeAlbumDetailActivityV2.class, nextStarted(host)).setup().get();
        TextView againTop = again.findViewById(R.id.tv_title_subscribe);
        waitFor(() -> subscribed.contentEquals(againTop.getText()));
    }

    @Test
    public void choosingACollectionInThePickerSavesThePictureIntoIt() throws Exception {
        MultiAlbumDetailActivity detail = create("Winter");
        List<DetailPageBean> pictures = homePictures(1);

        SimpleCollectionBean winter = new SimpleCollectionBean();
        winter.albumId = Integer.parseInt(detail.groupId);
        winter.albumName = "Winter";
        // The picker is given the new collection as its only choice.
        ChooseCollectionDialog picker = new ChooseCollectionDialog(detail, new ArrayList<>(List.of(winter)));
        picker.setPictureId(pictures.get(0).groupId);
        picker.show();
        // The dialog's list is measured and laid out by hand, so child 0 exists to be clicked.
        picker.recyclerView.measure(0, 0);
        picker.recyclerView.layout(0, 0, 1000, 400);
        picker.recyclerView.getChildAt(0).findViewById(R.id.item_container).performClick();
        // The picker closes once the save has been handled.
        waitFor(() -> !picker.isShowing());

        AlbumDetailActivity.launchByGroupId(host, winter.albumId);
        AlbumDetailActivity album = Robolectric.buildActivity(AlbumDetailActivity.class, nextStarted(host)).setup().get();
        waitFor(() -> !album.detailPages.isEmpty());
        // The collection's first picture is the one chosen in the picker.
        assertEquals(pictures.get(0).groupId, album.detailPages.get(0).groupId);
    }
}
