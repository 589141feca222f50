/*
 * Covers publishing in four tests: picking a device picture in the upload tab and releasing it as
 * a post, adding picks on the wallpaper guide and saving them, running WallpaperReleaseTask
 * directly, and editing a post's description. Media is registered under the MediaStore authority
 * and serves the PNG files setUp writes to the cache directory, so the pickers list them. Each
 * test signs in a new user through StartScreen and checks the results on the server through
 * myWorks. tap, opened and waitFor move the main looper along at a person's pace, and opened
 * builds the last activity the app started.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.pictorial.detainment.SelectWallpaperPreviewActivity;
import com.gartelin.pictorial.ninetwo.events.EventReleaseWallpaperFailed;
import com.gartelin.pictorial.ninetwo.events.EventReleaseWallpaperSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.setting.MyAllPostActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.setting.SettingActivity;
import com.gartelin.pictorial.ninetwo.http.models.UploadImgModel;
import com.gartelin.pictorial.ui.PictorialGuideActivity;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hk.start.StartScreen;
import com.hk.stubserver.StubServer;
import com.hk.ugc.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import unnamed.CommonUtil;
import unnamed.MultiLangManager;
import unnamed.ServerHostInterceptor;
import unnamed.WallpaperReleaseTask;
import unnamed.UserInfo;

/**
 * Publish: pictures picked from the device's media in the upload tab are uploaded to storage and
 * released as a post; the wallpaper guide's picks go the same way onto the lock screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishUploadTest {
    /**
     * Base URL returned by StubServer.start().
     */
    private String server;
    /**
     * Static so Media, which Robolectric instantiates from its class, can reach the files; index n
     * is served as id 7 + n.
     */
    static final List<File> pictures = new ArrayList<>();

    /** The device's media store, holding the pictures (ids from 7 on), and their files. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Rows go from the last picture back: id 8 (pic8) comes before id 7 (pic7).
            for (int n = pictures.size() - 1; n >= 0; n--) {
                File picture = pictures.get(n);
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Only the requested columns are filled, in the order asked; any column not
                    // named here gets 0.
                    switch (projection[i]) {
                        case MediaStore.Files.FileColumns._ID: row[i] = 7 + n; break;
                        case MediaStore.Images.ImageColumns.DATA: row[i] = picture.getAbsolutePath(); break;
                        // A fixed 90 by 160, matching the images setUp writes.
                        case MediaStore.Files.FileColumns.WIDTH: row[i] = 90; break;
                        case MediaStore.Files.FileColumns.HEIGHT: row[i] = 160; break;
                        case MediaStore.Files.FileColumns.SIZE: row[i] = picture.length(); break;
                        case MediaStore.Files.FileColumns.MIME_TYPE: row[i] = "image/png"; break;
                        case MediaStore.Images.ImageColumns.BUCKET_ID: row[i] = 1; break;
                        case MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME: row[i] = "Camera"; break;
                        default: row[i] = 0;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Turns the id back into an index: id 7 is pictures[0] and id 8 is pictures[1]; any
            // other id fails as not found.
            int n = (int) ContentUris.parseId(uri) - 7;
            if (n < 0 || n >= pictures.size()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(pictures.get(n), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        System.setProperty(ServerHostInterceptor.PROPERTY, server);
        // A fresh process (no tap seen yet): the user's first start, through the guide and its
        // policy; then the user signs in as the login page does.
        CommonUtil.lastViewId = 0;
        StartScreen.openMainScreen();
        // A name unique per run makes each test's user new on the server, so post counts start at
        // zero.
        StartScreen.signIn("Publisher " + System.nanoTime());

        // Cleared because the static list would otherwise still hold the previous test's files.
        pictures.clear();
        for (String file : new String[]{"pic7.png", "pic8.png"}) {
            File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/" + file);
            picture.getParentFile().mkdirs();
            // An all-black 90 by 160 PNG, since a new TYPE_INT_RGB image starts with every pixel
            // at zero; ImageIO works because Robolectric runs on the desktop JVM.
            ImageIO.write(new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB), "png", picture);
            pictures.add(picture);
        }
        // Registers Media under the MediaStore authority, so queries for media content reach it.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerHostInterceptor.PROPERTY);
        UserInfo.getInstance().reset(RuntimeEnvironment.getApplication());
    }

    private JsonObject call(String path, String json) throws Exception {
        RequestBody body = RequestBody.create(MediaType.get("application/json"), json);
        try (Response response = new OkHttpClient().newCall(
                new Request.Builder().url(server + "/" + path).post(body).build()).execute()) {
            // Returns the response's "body" object; try-with-resources closes the response.
            return JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("body");
        }
    }

    private JsonArray myWorks() throws Exception {
        // Lists the current user's posts on the server; the size of the result array is the count
        // that waitForWorks compares.
        return call("v1/pc/works", "{\"userId\":\"" + UserInfo.getInstance().uid + "\",\"token\":\""
                + UserInfo.getInstance().token + "\",\"type\":2}").getAsJsonArray("result");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds with 10 ms sleeps, about 10 s; unlike the version in
        // CommentActivityTest it asserts nothing, so callers check the outcome themselves.
        waitFor(done, 1000);
    }

    private static void waitFor(BooleanSupplier done, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Taps the view as a finger does (it must show and have a size), at a person's pace. */
    private static void tap(View view) {
        // Fails with the view in the message when it is hidden or not laid out, which performClick
        // alone would not catch.
        assertTrue("shows: " + view, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        // Each call removes one recorded start, and the loop ends when none are left.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // only what the tap starts counts
        }
        view.performClick();
        // 400 ms of looper time lets the work posted by click handlers and short delays run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** The activity the app started last (since the last tap), brought up as Android does. */
    private static <T extends Activity> T opened(Class<T> type) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            // Takes every recorded start and keeps the last one; if nothing started, the wait runs
            // out and the assertion fails with a null class name.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                next[0] = i;
            }
            return next[0] != null;
        });
        assertEquals(type.getName(), next[0] == null ? null : next[0].getComponent().getClassName());
        // Builds and resumes the activity from the recorded intent, because Robolectric never
        // launches it.
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /** The picture grid once it shows the device's pictures. */
    private static RecyclerView grid(PublishSelectActivity picker) throws InterruptedException {
        RecyclerView grid = picker.findViewById(R.id.recycleview);
        // Rows appear after the picker's asynchronous load, and there must be exactly one per
        // device picture.
        waitFor(() -> grid.getChildCount() >= pictures.size());
        assertEquals(pictures.size(), grid.getChildCount());
        return grid;
    }

    /** Waits until the server holds that many posts of the user. */
    private void waitForWorks(int count) throws Exception {
        // Polls the server each round, for at most 2000 rounds, about 20 s of sleep plus the
        // calls; >= stops the wait on reaching the count, and the assertion after it catches any
        // extra posts.
        waitFor(() -> {
            try {
                return myWorks().size() >= count;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 2000);
        assertEquals(count, myWorks().size());
    }

    @Test
    public void picturePickedInTheUploadTabIsPublishedWithItsDescription() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Launched through StartScreen with the app's own launch intent, as from the home icon.
        PictorialSlideActivity main = (PictorialSlideActivity) StartScreen.launch(app,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        StartScreen.settle(1500);
        tap(main.findViewById(R.id.iv_upload));
        PublishSelectActivity picker = opened(PublishSelectActivity.class);

        // No access to the pictures yet: nothing is picked, and Next says so.
        tap(picker.findViewById(R.id.tv_next));
        assertEquals(MultiLangManager.getString("mutilsSelectTips", R.string.mutilsSelectTips),
                ShadowToast.getTextOfLatestToast());

        // The user allows the access the picker asked for (all granted).
        ShadowActivity.PermissionsRequest asked = shadowOf(picker).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so the array
        // holds one grant per requested permission.
        picker.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[asked.requestedPermissions.length]);
        // The tab picks one picture (a wallpaper) at a time: the second pick takes the first's place.
        RecyclerView grid = grid(picker);
        // Position 1 is tapped first and then position 0, so the pick that stays is the grid's
        // first row.
        tap(grid.getChildAt(1));
        tap(grid.getChildAt(0));
        tap(picker.findViewById(R.id.tv_next));

        PublishUploadActivity page = opened(PublishUploadActivity.class);
        page.binding.etDesc.setText("Morning fog");
        tap(page.findViewById(R.id.tv_next));
        // The release runs in the background, so the test waits until the server holds the one
        // post before reading its content.
        waitForWorks(1);
        assertEquals("Morning fog", myWorks().get(0).getAsJsonObject().get("content").getAsString());

        // Settings is built directly; its "my posts" entry opens the list of this user's posts.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.myAllPost));
        MyAllPostActivity mine = opened(MyAllPostActivity.class);
        waitFor(() -> !mine.postFragment.pageItems.isEmpty());
        assertEquals(1, mine.postFragment.pageItems.size());
        assertEquals("Morning fog", mine.postFragment.pageItems.get(0).content);
    }

    @Test
    public void twoPicksOnTheWallpaperGuideArePreviewedAndSaved() throws Exception {
        // Granted up front, so the picker in this test can read the pictures without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        // The guide as the system opens it for the wallpaper just set.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictorialGuideActivity.class)
                .putExtra("wallpaper_uri", ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7).toString());
        // Id 7 is pictures[0] in Media, so the wallpaper just set is pic7.
        PictorialGuideActivity guide = Robolectric.buildActivity(PictorialGuideActivity.class, intent).setup().get();
        RecyclerView row = guide.findViewById(R.id.ry_picture_carousel);
        for (int pick = 0; pick < 2; pick++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The add entry is the row's last child; each pick is inserted before it, so it is
            // looked up again every round.
            tap(row.getChildAt(row.getChildCount() - 1).findViewById(R.id.iv_add));
            PublishSelectActivity picker = opened(PublishSelectActivity.class);
            // Pick 0 taps grid position 0 and pick 1 taps position 1, so the two picks are
            // different pictures.
            tap(grid(picker).getChildAt(pick));
            tap(picker.findViewById(R.id.tv_next));
            // The picker finishes once Next hands the pick back to the guide.
            waitFor(picker::isFinishing);
            assertTrue(picker.isFinishing());
        }
        // The wallpaper first, the picks in their order, the add entry last.
        assertEquals(4, guide.uploadBeans.size());
        // In the order the comment above gives, -1 is the wallpaper, 2 is each pick and 1 is the
        // add entry.
        assertEquals(-1, guide.uploadBeans.get(0).getWorkType());
        assertEquals(2, guide.uploadBeans.get(1).getWorkType());
        assertEquals(2, guide.uploadBeans.get(2).getWorkType());
        assertEquals(1, guide.uploadBeans.get(3).getWorkType());

        // Child 1 is the first pick.
        tap(row.getChildAt(1));
        SelectWallpaperPreviewActivity preview = opened(SelectWallpaperPreviewActivity.class);
        // The wallpaper and both picks; the add entry is left out.
        assertEquals(3, preview.dataList.size());
        tap(preview.findViewById(R.id.iv_back));

        // Saved: the wallpaper and both picks are released on the server.
        tap(guide.findViewById(R.id.tv_pictorial_guide_confirm));
        waitForWorks(3);
    }

    /**
     * Keeps whichever release event arrives last; volatile because EventBus may deliver on another
     * thread while waitFor reads the field on the test thread.
     */
    public static class ReleaseOutcome {
        volatile Object event;

        @Subscribe
        public void onSuccess(EventReleaseWallpaperSuccess e) {
            event = e;
        }

        @Subscribe
        public void onFail(EventReleaseWallpaperFailed e) {
            event = e;
        }
    }

    /**
     * Registers before starting the task so no event is missed, waits about 10 s at most, and
     * always unregisters; returns the class of the event, or null when none came.
     */
    private static Object release(WallpaperReleaseTask task) throws InterruptedException {
        ReleaseOutcome outcome = new ReleaseOutcome();
        EventBus.getDefault().register(outcome);
        try {
            task.start(RuntimeEnvironment.getApplication());
            waitFor(() -> outcome.event != null);
        } finally {
            EventBus.getDefault().unregister(outcome);
        }
        return outcome.event == null ? null : outcome.event.getClass();
    }

    @Test
    public void wallpaperReleaseUploadsThenPublishes() throws Exception {
        WallpaperReleaseTask task = new WallpaperReleaseTask(pictures.get(0).getAbsolutePath(), "Harbour at dawn", null);
        assertEquals(EventReleaseWallpaperSuccess.class, release(task));
        // Upload state 0 after success, with the id the server gave the post.
        assertEquals(0, task.itemInfo.mUploadState);
        assertNotNull(task.itemInfo.wallpaperId);

        JsonArray works = myWorks();
        assertEquals(1, works.size());
        // The release's wallpaperId is the post's groupId on the server.
        assertEquals(task.itemInfo.wallpaperId, works.get(0).getAsJsonObject().get("groupId").getAsString());
    }

    @Test
    public void updatePostSavesTheEditedDescription() throws Exception {
        WallpaperReleaseTask task = new WallpaperReleaseTask(pictures.get(0).getAbsolutePath(), "Harbour at dawn", null);
        assertEquals(EventReleaseWallpaperSuccess.class, release(task));
        String groupId = task.itemInfo.wallpaperId;
        String auth = "\"userId\":\"" + UserInfo.getInstance().uid + "\",\"token\":\"" + UserInfo.getInstance().token + "\"";
        // Creates an album and files the post in it, so the edit page has an album name to show
        // and saving must keep it.
        int albumId = call("v1/album/create", "{" + auth + ",\"albumName\":\"Coast\"}").get("albumId").getAsInt();
        call("wallpaper/set/v1", "{" + auth + ",\"groupId\":\"" + groupId + "\",\"albumId\":\"" + albumId + "\",\"type\":2}");

        // The post as the app loads it, handed over the way the share dialog's edit item does.
        DetailPageBean[] post = new DetailPageBean[1];
        // Loads the post the way the app's model does; the callback fills the one-slot array that
        // the lambda below reads.
        UploadImgModel.getGroupDetail(RuntimeEnvironment.getApplication(), groupId, data -> post[0] = data);
        waitFor(() -> post[0] != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdatePostActivity.class)
                .putExtra("detail_beans", post[0]);
        UpdatePostActivity page = Robolectric.buildActivity(UpdatePostActivity.class, intent).setup().get();
        TextView albums = page.findViewById(R.id.tv_collection_name);
        // The album name appears only after the page's own load, which must finish before saving.
        waitFor(() -> albums.getText().length() > 0);
        page.etDesc.setText("Harbour at noon");
        page.findViewById(R.id.tv_next).performClick();
        waitFor(page::isFinishing);

        // Reads the post back from the server: the new description must be stored and the album
        // kept.
        JsonObject saved = call("social/imageDetail", "{" + auth + ",\"groupId\":\"" + groupId + "\"}")
                .getAsJsonObject("result");
        assertEquals("Harbour at noon", saved.get("content").getAsString());
        assertEquals(albumId, saved.get("albumId").getAsInt());
    }
}
