package com.gartelin.pictorial.ninetwo.haokanugc.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.events.EventReleaseComment;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CommentList;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hk.stubserver.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.hk.ugc.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import unnamed.ServerHostInterceptor;
import unnamed.UserInfo;

/** Comments: the comment screen of a post lists, sends, replies to and deletes comments at the server. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {
    private String server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        System.setProperty(ServerHostInterceptor.PROPERTY, server);
        PictorialApp.instance.initializeApp();
        // A signed-in (not guest) user, as commenting needs.
        JsonObject user = call("social/loginV2", "{\"authType\":\"fb\",\"openId\":\"c" + System.nanoTime()
                + "\",\"name\":\"Commenter\"}");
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

    private String firstPost() throws Exception {
        JsonObject page = call("v2/fs/typecontent", "{\"typeId\":0}");
        return page.getAsJsonArray("result").get(0).getAsJsonObject().getAsJsonArray("list").get(0)
                .getAsJsonObject().getAsJsonObject("imageInfo").get("groupId").getAsString();
    }

    private JsonArray serverComments(String gid) throws Exception {
        return call("social/getCommentList/v2", "{\"targetId\":\"" + gid + "\",\"pageIndex\":1,\"pageSize\":20}")
                .getAsJsonArray("list");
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

    private CommentView open(String gid) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra(CommentActivity.EXTRA_GID, gid);
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        CommentView view = activity.commentView;
        waitFor(() -> view.commentModel != null && !view.commentModel.loading);
        assertNotNull("post loaded", view.detailPage);
        return view;
    }

    private static ResponseBody_CommentList.Comment find(CommentView view, String text) {
        for (ResponseBody_CommentList.Comment c : view.commentModel.getComments()) {
            if (c.getMyReply() == null ? text.equals(c.content) : text.equals(c.getMyReply().content)) {
                return c;
            }
        }
        return null;
    }

    @Test
    public void commentSentFromTheScreenIsStoredThenDeleted() throws Exception {
        String gid = firstPost();
        CommentView view = open(gid);
        int before = view.detailPage.commentNum;

        view.setInputText("Soft evening light");
        view.sendButton.performClick();
        waitFor(() -> find(view, "Soft evening light") != null && find(view, "Soft evening light").commentId != null);

        ResponseBody_CommentList.Comment sent = find(view, "Soft evening light");
        assertNotNull("sent comment shown with its server id", sent == null ? null : sent.commentId);
        assertEquals(0, view.commentModel.getComments().indexOf(sent));
        assertEquals(before + 1, view.detailPage.commentNum);
        assertEquals(sent.commentId, serverComments(gid).get(0).getAsJsonObject().get("commentId").getAsString());

        // Long press, delete, and let the undo bar time out.
        view.adapter.longClickListener.onCommentContentLongClick(view, sent);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        waitFor(() -> find(view, "Soft evening light") == null);
        assertEquals(-1, view.commentModel.getComments().indexOf(sent));
        assertEquals(0, serverComments(gid).size());
    }

    @Test
    public void replyGoesUnderItsComment() throws Exception {
        String gid = firstPost();
        String commentId = call("social/saveComment", "{\"userId\":\"" + UserInfo.getInstance().uid + "\",\"token\":\""
                + UserInfo.getInstance().token + "\",\"targetId\":\"" + gid + "\",\"content\":\"Lovely colours\"}")
                .get("resultId").getAsString();
        CommentView view = open(gid);
        ResponseBody_CommentList.Comment comment = find(view, "Lovely colours");

        view.startReplyToComment(view, comment);
        view.setInputText("Thank you");
        view.sendButton.performClick();
        waitFor(() -> find(view, "Thank you") != null && find(view, "Thank you").getMyReply().replayId != null);

        ResponseBody_CommentList.Comment reply = find(view, "Thank you");
        assertNotNull(reply);
        assertEquals(view.commentModel.getComments().indexOf(comment) + 1, view.commentModel.getComments().indexOf(reply));
        assertEquals(1, comment.replyCount);
        JsonArray stored = call("social/getReplyList", "{\"commentId\":\"" + commentId + "\"}").getAsJsonArray("list");
        assertEquals(1, stored.size());
        assertEquals(reply.getMyReply().replayId, stored.get(0).getAsJsonObject().get("replayId").getAsString());
    }

    @Test
    public void commentThatFailsToSendIsNotCounted() throws Exception {
        String gid = firstPost();
        CommentView view = open(gid);
        int before = view.detailPage.commentNum;
        EventCounter released = new EventCounter();
        EventBus.getDefault().register(released);
        try {
            // The server can't be reached while the comment goes out.
            System.setProperty(ServerHostInterceptor.PROPERTY, "http://127.0.0.1:1");
            view.setInputText("Lost words");
            view.sendButton.performClick();
            // The refused connection fails at once; give the failure time to come back.
            waitFor(() -> false, 100);
        } finally {
            EventBus.getDefault().unregister(released);
        }
        assertEquals(before, view.detailPage.commentNum);
        assertEquals(0, released.count);
        assertNotNull("the unsent comment stays in the list", find(view, "Lost words"));
        assertEquals(null, find(view, "Lost words").commentId);
    }

    public static class EventCounter {
        int count;

        @Subscribe
        public void onRelease(EventReleaseComment event) {
            count++;
        }
    }
}
