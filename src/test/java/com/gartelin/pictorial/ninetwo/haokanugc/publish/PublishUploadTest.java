package com.gartelin.pictorial.ninetwo.haokanugc.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.events.EventReleaseWallpaperFailed;
import com.gartelin.pictorial.ninetwo.events.EventReleaseWallpaperSuccess;
import com.gartelin.pictorial.ninetwo.events.EventUploadImgFail;
import com.gartelin.pictorial.ninetwo.events.EventUploadImgSuccess;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectImgBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;
import com.gartelin.pictorial.ninetwo.http.models.UploadImgModel;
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

import java.awt.image.BufferedImage;
import java.io.File;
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

import unnamed.MediaLoadListener;
import unnamed.MediaQueryBase;
import unnamed.MediaStoreLoader;
import unnamed.ServerHostInterceptor;
import unnamed.UploadManager;
import unnamed.WallpaperReleaseTask;
import unnamed.UserInfo;

/** Publish: a picture picked from the device's media is uploaded to storage and released as a post. */
@RunWith(RobolectricTestRunner.class)
public class PublishUploadTest {
    private String server;
    static File picture;

    /** The device's media store, holding one picture. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case MediaStore.Files.FileColumns._ID: row[i] = 7; break;
                    case MediaStore.Images.ImageColumns.DATA: row[i] = picture.getAbsolutePath(); break;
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
            return cursor;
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
        PictorialApp.instance.initializeApp();
        JsonObject user = call("social/loginV2", "{\"authType\":\"fb\",\"openId\":\"p" + System.nanoTime()
                + "\",\"name\":\"Publisher\"}");
        UserInfo.getInstance().uid = user.get("userId").getAsString();
        UserInfo.getInstance().token = user.get("token").getAsString();
        UserInfo.getInstance().isGuest = false;

        picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/pic7.png");
        picture.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB), "png", picture);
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
            return JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("body");
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        waitFor(done, 1000);
    }

    private static void waitFor(BooleanSupplier done, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    public static class Outcome {
        volatile Object event;

        @Subscribe
        public void onSuccess(EventUploadImgSuccess e) {
            event = e;
        }

        @Subscribe
        public void onFail(EventUploadImgFail e) {
            event = e;
        }
    }

    @Test
    public void pickerShowsThePicturesOfTheDevice() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        PublishSelectActivity picker = Robolectric.buildActivity(PublishSelectActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView grid = picker.findViewById(R.id.recycleview);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void pictureFromTheMediaStoreIsUploadedAndReleased() throws Exception {
        // The picker's query of the device's pictures (the picker screen is the host it needs).
        Base92Activity host = Robolectric.buildActivity(PublishUploadActivity.class).create().get();
        List<SelectImgBean> picked = new ArrayList<>();
        MediaStoreLoader.getInstance(host).loadMedia(host, MediaQueryBase.ALL_BUCKETS, 1, 1, new MediaLoadListener() {
            public void onBegin() { }
            public void onDataSuccess(List<SelectImgBean> list, int page) { picked.addAll(list); }
            public void onHasMore(boolean hasMore) { }
            public void onUnsupportedVideos(ArrayList<String> paths) { }
            public void onDataFailed(String msg) { throw new AssertionError(msg); }
        });
        waitFor(() -> !picked.isEmpty());
        assertEquals(1, picked.size());

        UploadBean post = new UploadBean();
        post.imgList.addAll(picked);
        UploadManager.getInstance().saveUpload(post);
        Outcome outcome = new Outcome();
        EventBus.getDefault().register(outcome);
        try {
            PublishUploadActivity page = Robolectric.buildActivity(PublishUploadActivity.class).setup().get();
            page.binding.etDesc.setText("Morning fog");
            page.findViewById(R.id.tv_next).performClick();
            waitFor(() -> outcome.event != null);
        } finally {
            EventBus.getDefault().unregister(outcome);
        }
        assertEquals(EventUploadImgSuccess.class, outcome.event == null ? null : outcome.event.getClass());

        JsonArray works = call("v1/pc/works", "{\"userId\":\"" + UserInfo.getInstance().uid + "\",\"token\":\""
                + UserInfo.getInstance().token + "\",\"type\":2}").getAsJsonArray("result");
        assertEquals(1, works.size());
        assertEquals(90, works.get(0).getAsJsonObject().get("width").getAsInt());
    }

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
        WallpaperReleaseTask task = new WallpaperReleaseTask(picture.getAbsolutePath(), "Harbour at dawn", null);
        assertEquals(EventReleaseWallpaperSuccess.class, release(task));
        assertEquals(0, task.itemInfo.mUploadState);
        assertNotNull(task.itemInfo.wallpaperId);

        JsonArray works = call("v1/pc/works", "{\"userId\":\"" + UserInfo.getInstance().uid + "\",\"token\":\""
                + UserInfo.getInstance().token + "\",\"type\":2}").getAsJsonArray("result");
        assertEquals(1, works.size());
        assertEquals(task.itemInfo.wallpaperId, works.get(0).getAsJsonObject().get("groupId").getAsString());
    }

    @Test
    public void updatePostSavesTheEditedDescription() throws Exception {
        WallpaperReleaseTask task = new WallpaperReleaseTask(picture.getAbsolutePath(), "Harbour at dawn", null);
        assertEquals(EventReleaseWallpaperSuccess.class, release(task));
        String groupId = task.itemInfo.wallpaperId;
        String auth = "\"userId\":\"" + UserInfo.getInstance().uid + "\",\"token\":\"" + UserInfo.getInstance().token + "\"";
        int albumId = call("v1/album/create", "{" + auth + ",\"albumName\":\"Coast\"}").get("albumId").getAsInt();
        call("wallpaper/set/v1", "{" + auth + ",\"groupId\":\"" + groupId + "\",\"albumId\":\"" + albumId + "\",\"type\":2}");

        // The post as the app loads it, handed over the way the share dialog's edit item does.
        DetailPageBean[] post = new DetailPageBean[1];
        UploadImgModel.getGroupDetail(RuntimeEnvironment.getApplication(), groupId, data -> post[0] = data);
        waitFor(() -> post[0] != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdatePostActivity.class)
                .putExtra("detail_beans", post[0]);
        UpdatePostActivity page = Robolectric.buildActivity(UpdatePostActivity.class, intent).setup().get();
        TextView albums = page.findViewById(R.id.tv_collection_name);
        waitFor(() -> albums.getText().length() > 0);
        page.etDesc.setText("Harbour at noon");
        page.findViewById(R.id.tv_next).performClick();
        waitFor(page::isFinishing);

        JsonObject saved = call("social/imageDetail", "{" + auth + ",\"groupId\":\"" + groupId + "\"}")
                .getAsJsonObject("result");
        assertEquals("Harbour at noon", saved.get("content").getAsString());
        assertEquals(albumId, saved.get("albumId").getAsInt());
    }
}
