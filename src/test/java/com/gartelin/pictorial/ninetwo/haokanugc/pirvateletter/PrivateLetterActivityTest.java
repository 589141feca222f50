/*
 * Checks private letters end to end. setUp signs in a new user by calling the server's login
 * endpoint directly and writing the returned id and token into the shared UserInfo. The test takes
 * the author of the first post in the server's first content list and opens that author's profile.
 * From the profile's more dialog it opens a conversation, sends a letter and checks it there. It
 * then goes back to the conversation list and checks that the author's conversation leads it,
 * showing the letter.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.pirvateletter;

import static com.hk.start.StartScreen.tap;
import static com.hk.start.StartScreen.waitFor;
import static com.hk.start.StartScreen.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.haokanugc.account.PersonalCenterActivity;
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
import org.robolectric.shadows.ShadowDialog;


import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import unnamed.ServerHostInterceptor;
import unnamed.UserInfo;

/**
 * Private letters: a conversation opened from a user's page sends a letter, which the conversation
 * list then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateLetterActivityTest {
    private String server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        System.setProperty(ServerHostInterceptor.PROPERTY, server);
        PictorialApp.instance.initializeApp();
        // An openId made unique with System.nanoTime makes the server create a new user on every
        // run, so the conversation starts empty.
        JsonObject user = call("social/loginV2", "{\"authType\":\"fb\",\"openId\":\"l" + System.nanoTime()
                + "\",\"name\":\"Writer\"}");
        UserInfo.getInstance().uid = user.get("userId").getAsString();
        UserInfo.getInstance().token = user.get("token").getAsString();
        // With uid, token and a false isGuest set together, the app acts as this user without
        // going through the login page.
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

    @Test
    public void letterSentInAConversationShowsInTheList() throws Exception {
        // Follows result[0].list[0].imageInfo, the first post of the first list; its authorId is
        // the person the letter goes to.
        JsonObject post = call("v2/fs/typecontent", "{\"typeId\":0}").getAsJsonArray("result").get(0)
                .getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject().getAsJsonObject("imageInfo");
        String authorId = post.get("authorId").getAsString();

        // From the author's page: more, then "Write a message…".
        Intent page = new Intent(RuntimeEnvironment.getApplication(), PersonalCenterActivity.class)
                .putExtra(PersonalCenterActivity.KEY_UID, authorId);
        PersonalCenterActivity profile = Robolectric.buildActivity(PersonalCenterActivity.class, page).setup().get();
        // The more button needs the author's info loaded first.
        waitFor(() -> profile.accountFragment.authorInfo != null);
        tap(profile.accountFragment.moreButton);
        shadowOf(Looper.getMainLooper()).idle();
        tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Write a message…"));
        // Built from the intent the profile recorded, because Robolectric does not start
        // activities itself.
        PrivateLetterActivity activity = Robolectric.buildActivity(PrivateLetterActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        PrivateLetterDetailView detail = (PrivateLetterDetailView) activity.container.getTopView();
        // Waits for the history load to finish, so the message count below reflects only the sent
        // letter.
        waitFor(() -> !detail.loading);

        // The author is not blocked: no block tips, the input shows.
        assertFalse(detail.findViewById(R.id.tv_tips_block).isShown());
        assertFalse(detail.findViewById(R.id.tv_cancel_block).isShown());
        assertTrue(detail.inputEditText.isShown());

        detail.inputEditText.setText("Where was the cedar picture taken?");
        shadowOf(Looper.getMainLooper()).idle();
        tap(detail.findViewById(R.id.send_sms));
        waitFor(() -> !detail.messages.isEmpty());

        assertEquals(1, detail.messages.size());
        assertEquals("Where was the cedar picture taken?", detail.messages.get(0).content);
        // The input is emptied once the letter is sent.
        assertEquals("", detail.inputEditText.getText().toString());

        // Back on the conversation list, the conversation with the author leads it.
        tap(detail.findViewById(R.id.back));
        // Going back shows the list; the wait covers its items arriving from the server.
        waitFor(() -> !activity.listView.items.isEmpty());
        PrivateLetterListBean first = activity.listView.items.get(0);
        assertEquals(authorId, first.userId);
        assertEquals("Where was the cedar picture taken?", first.latestMessage);
        // Reference check: the list view itself is back on top of the container.
        assertTrue(activity.container.getTopView() == activity.listView);
    }
}
