package com.gartelin.pictorial.ninetwo.haokanugc.pirvateletter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.PrivateLetterListBean;
import com.gartelin.pictorial.ninetwo.haokanugc.pirvateletter.detail.PrivateLetterDetailView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hk.stubserver.StubServer;
import com.hk.ugc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import unnamed.ServerHostInterceptor;
import unnamed.UserInfo;

/** Private letters: a conversation opened for a user sends a letter, which the conversation list then shows. */
@RunWith(RobolectricTestRunner.class)
public class PrivateLetterActivityTest {
    private String server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        System.setProperty(ServerHostInterceptor.PROPERTY, server);
        PictorialApp.instance.initializeApp();
        JsonObject user = call("social/loginV2", "{\"authType\":\"fb\",\"openId\":\"l" + System.nanoTime()
                + "\",\"name\":\"Writer\"}");
        UserInfo.getInstance().uid = user.get("userId").getAsString();
        UserInfo.getInstance().token = user.get("token").getAsString();
        UserInfo.getInstance().isGuest = false;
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
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    @Test
    public void letterSentInAConversationShowsInTheList() throws Exception {
        JsonObject post = call("v2/fs/typecontent", "{\"typeId\":0}").getAsJsonArray("result").get(0)
                .getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject().getAsJsonObject("imageInfo");
        String authorId = post.get("authorId").getAsString();

        PrivateLetterActivity.start(RuntimeEnvironment.getApplication(), true, authorId,
                post.get("authorName").getAsString(), "");
        PrivateLetterActivity activity = (PrivateLetterActivity) Robolectric.buildActivity(PrivateLetterActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        PrivateLetterDetailView detail = (PrivateLetterDetailView) activity.container.getTopView();
        waitFor(() -> !detail.loading);

        detail.inputEditText.setText("Where was the cedar picture taken?");
        detail.findViewById(R.id.send_sms).performClick();
        waitFor(() -> !detail.messages.isEmpty());

        assertEquals(1, detail.messages.size());
        assertEquals("Where was the cedar picture taken?", detail.messages.get(0).content);
        assertEquals("", detail.inputEditText.getText().toString());

        // Back on the conversation list, the conversation with the author leads it.
        activity.onBackPressed();
        waitFor(() -> !activity.listView.items.isEmpty());
        PrivateLetterListBean first = activity.listView.items.get(0);
        assertEquals(authorId, first.userId);
        assertEquals("Where was the cedar picture taken?", first.latestMessage);
        assertTrue(activity.container.getTopView() == activity.listView);
    }
}
