/*
 * Drives the app's request models end to end against a local StubServer started before each test,
 * with its address set as the system property named by ServerHostInterceptor.PROPERTY. Each test
 * first registers a guest over plain OkHttp, which puts that guest's uid and token on the UserInfo
 * singleton. It then calls a model with a Result callback and blocks in await, which runs the
 * Robolectric main looper until an outcome is recorded. The property, RetrofitHelper.initialized
 * and the AppState language and country are static, so setUp writes them before every test and
 * tearDown clears the property and the flag.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.Home2Bean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_Authorinfo;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CommentList;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_MyFans;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_ReleaseComment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hk.stubserver.StubServer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.AppState;
import unnamed.CommentListUpdater;
import unnamed.DataCallback;
import unnamed.RetrofitHelper;
import unnamed.ServerHostInterceptor;
import unnamed.UserInfo;

/**
 * The app's request models against the stand-in server (com.hk.stubserver.StubServer), to which the
 * setting hk.server sends the app's requests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ModelsThroughServerTest {
    /**
     * The Robolectric application, passed as the context to every model call.
     */
    private Context context;
    /**
     * Base address returned by StubServer.start(); the guest request is built on it, and picture
     * URLs must begin with it followed by "/".
     */
    private String server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Must be set before any model call so that the requests reach this test's server.
        System.setProperty(ServerHostInterceptor.PROPERTY, server);
        // What the app's start sets before its first request.
        RetrofitHelper.initialized = true;
        AppState.langCode = "en";
        AppState.countryCode = "US";
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Cleared so that a later test in the same JVM does not send requests to this test's
        // server address.
        System.clearProperty(ServerHostInterceptor.PROPERTY);
        RetrofitHelper.initialized = false;
    }

    /** Makes a guest account for the device on the server and makes it the app's current user. */
    private String signInAsGuest(String device) throws Exception {
        // The device text is inserted without escaping, so it must not contain a quote; callers
        // pass plain words such as "pages".
        RequestBody body = RequestBody.create(MediaType.get("application/json"), "{\"deviceId\":\"" + device + "\"}");
        try (Response response = new OkHttpClient().newCall(
                new Request.Builder().url(server + "/v1/guest/register").post(body).build()).execute()) {
            // The account fields sit under the top-level "body" object; if userId or token is
            // missing, get() returns null and the next line throws.
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("body");
            // Overwrites the singleton, so the guest signed in last is the one later model calls
            // act as; the follow test depends on this.
            UserInfo.getInstance().uid = answer.get("userId").getAsString();
            UserInfo.getInstance().token = answer.get("token").getAsString();
            return UserInfo.getInstance().uid;
        }
    }

    /** Waits for the callback's outcome, running the main looper where it is delivered. */
    private static <T> T await(Result<T> result) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 seconds; each round idles the main looper so that
        // callbacks posted there run, and the loop ends as soon as an outcome appears.
        for (int i = 0; i < 500 && result.outcome.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A timeout leaves the outcome null, and empty, failed or net-error outcomes carry their
        // own text, such as "failed: msg"; each of these fails here with that text.
        assertEquals("success", result.outcome.get());
        return result.data;
    }

    /** Records the outcome a DataCallback gets. */
    private static final class Result<T> implements DataCallback<T> {
        /**
         * Atomic because the test thread polls this value while the callback may set it from
         * another thread.
         */
        final AtomicReference<String> outcome = new AtomicReference<>();
        T data;

        @Override
        public void onDataSucess(T data) {
            // Data is written before the outcome is set, so a poller that sees "success" through
            // the atomic also sees the data.
            this.data = data;
            outcome.set("success");
        }

        @Override
        public void onDataEmpty() {
            outcome.set("empty");
        }

        @Override
        public void onDataFailed(String msg) {
            outcome.set("failed: " + msg);
        }

        @Override
        public void onNetError() {
            outcome.set("net error");
        }
    }

    /** One page of the home page's pictures, through the app's model. */
    private List<DetailPageBean> picturePage(int page) throws Exception {
        Result<List<Home2Bean>> result = new Result<>();
        Home2Model.getHome2Datas(context, 0, page, result);
        List<DetailPageBean> pictures = new ArrayList<>();
        // Flattens the sections in order into one list holding each item's picture, so the page is
        // checked as a single sequence.
        for (Home2Bean section : await(result)) {
            for (Home2Bean.ItemInfo item : section.list) {
                pictures.add(item.imageInfo);
            }
        }
        return pictures;
    }

    @Test
    public void picturePagesFollowEachOtherWithoutRepeats() throws Exception {
        signInAsGuest("pages");
        List<DetailPageBean> first = picturePage(1);
        assertFalse(first.isEmpty());
        Set<String> seen = new HashSet<>();
        for (DetailPageBean p : first) {
            // Every picture URL must point at this test's server, for example server + "/..." and
            // not some other host.
            assertTrue(p.url.startsWith(server + "/"));
            assertNotNull(p.authorName);
            seen.add(p.groupId);
        }
        List<DetailPageBean> second = picturePage(2);
        assertFalse(second.isEmpty());
        for (DetailPageBean p : second) {
            // Set.add returns false for a groupId already seen on page 1, and the message names
            // that id.
            assertTrue("repeated " + p.groupId, seen.add(p.groupId));
        }
    }

    @Test
    public void postedCommentIsListedWithItsWriter() throws Exception {
        signInAsGuest("comments");
        // The first picture on page 1 supplies the groupId and authorId that the comment is posted
        // against.
        DetailPageBean picture = picturePage(1).get(0);

        Result<ResponseBody_ReleaseComment> sent = new Result<>();
        // Unqualified, so this is the CommentModel in this package; the list below uses
        // unnamed.CommentModel, a different class.
        CommentModel.commentGroup(context, picture.groupId, picture.authorId, "Soft morning light", sent);
        // The server's resultId for the new comment, which the loaded list must return.
        String commentId = await(sent).resultId;

        AtomicReference<String> listed = new AtomicReference<>();
        unnamed.CommentModel list = new unnamed.CommentModel(context, picture.groupId, "", new Updater() {
            @Override
            public void onDataSetChanged() {
                listed.set("changed");
            }
        });
        list.loadMore(true);
        // The same 5-second polling as await, but it watches the updater and asserts nothing on
        // timeout, so a timeout shows up as a failure when the list is read.
        for (int i = 0; i < 500 && listed.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The posted comment must be at index 0 of the first loaded page, with its text and the
        // current user's uid as writer.
        ResponseBody_CommentList.Comment comment = list.getComments().get(0);
        assertEquals(commentId, comment.commentId);
        assertEquals("Soft morning light", comment.content);
        assertEquals(UserInfo.getInstance().uid, comment.fromUid);
    }

    /** A comment list updater that ignores every change but the one a test overrides. */
    private static class Updater implements CommentListUpdater {
        public void onReset() {
        }

        public void onDataSetChanged() {
        }

        public void onRangeInserted(int positionStart, int itemCount) {
        }

        public void onRangeChanged(int positionStart, int itemCount) {
        }

        public void onItemRemoved(int position) {
        }

        public void onItemInserted(int position) {
        }

        public void onItemChanged(int position) {
        }

        public void onScrollToItem(int position) {
        }

        public void showPromptLoading() {
        }

        public void showPromptEmpty() {
        }

        public void showPromptNetError() {
        }

        public void showPromptFailed() {
        }

        public void hidePrompt() {
        }
    }

    @Test
    public void followIsListedForTheFollowerAndCountedForTheFollowed() throws Exception {
        String author = signInAsGuest("author");
        // The second sign-in makes the fan the current user, so the follow below is made by the
        // fan.
        String fan = signInAsGuest("fan");

        Result<BaseResultBody> follow = new Result<>();
        new UserFollowModel().followUser(context, author, true, follow);
        await(follow);

        Result<ResponseBody_MyFans> following = new Result<>();
        MyFollowersModel.getFollowerList(context, 1, fan, following);
        // The first entry of page 1 of the fan's list must be the author, marked with isFollowed
        // equal to 1.
        ResponseBody_MyFans.Fans followed = await(following).list.get(0);
        assertEquals(author, followed.userId);
        assertEquals(1, followed.isFollowed);

        Result<ResponseBody_Authorinfo> profile = new Result<>();
        PersonCenterModel.getUserInfo(context, author, profile);
        // After one follow, the author's profile must count exactly one fan.
        assertEquals(1, await(profile).fansCount);
    }
}
