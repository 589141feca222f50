/*
 * Drives the comment screen end to end under Robolectric against a server started for each test,
 * signing in through the login page first so that posting is allowed. The call helpers post JSON
 * straight to the server with OkHttp, so the test can compare what the screen shows with what the
 * server stored. waitFor alternates moving the main looper's clock forward with short real sleeps,
 * because server replies arrive on other threads and their results are posted back to the main
 * thread. row finds a comment among the list's laid-out views and find finds it in the model's
 * data. The single test depends on its step order: write, reply, like, delete, then a send to an
 * unreachable address.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.comments;

import static com.hk.start.StartScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.login.LoginManager;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CommentList;
import com.gartelin.pictorial.ninetwo.haokanugc.login.OneKeyLoginActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.story.BigImageFlowActivity;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hk.start.StartScreen;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import unnamed.ServerHostInterceptor;
import unnamed.UserInfo;

/**
 * Comments, as a signed-in user reaches them from the launcher: a feed picture opens its comments,
 * where comments are written, answered, liked and deleted, in step with the server.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {
    /**
     * Base URL returned by StubServer.start(); call appends the endpoint path to it.
     */
    private String server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Set before any screen is built, so the app's requests go to the server just started; the
        // last step of the test swaps it for an address nothing answers on.
        System.setProperty(ServerHostInterceptor.PROPERTY, server);
        // The user's first start: the guide and its policy.
        StartScreen.openMainScreen();
        // Commenting needs a signed-in user (not a guest): sign in on the login page, as LoginPagesTest does.
        OneKeyLoginActivity login = Robolectric.buildActivity(OneKeyLoginActivity.class).setup().get();
        // The policy box must be ticked first; LoginPagesTest shows that a third-party sign-in
        // without it leaves the page open.
        login.checkContainer.performClick();
        login.thirdLoginView.facebookButton.performClick();
        // The page finishes only after the sign-in succeeds; the one-argument waitFor fails the
        // set-up if that hasn't happened within its rounds.
        waitFor(login::isFinishing);
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerHostInterceptor.PROPERTY);
        // Resets the shared user instance, which outlives each test in this JVM.
        UserInfo.getInstance().reset(RuntimeEnvironment.getApplication());
    }

    private JsonObject call(String path, String json) throws Exception {
        RequestBody body = RequestBody.create(MediaType.get("application/json"), json);
        try (Response response = new OkHttpClient().newCall(
                new Request.Builder().url(server + "/" + path).post(body).build()).execute()) {
            // Returns the response's "body" object, or null when the JSON has none;
            // try-with-resources closes the response.
            return JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("body");
        }
    }

    private JsonArray serverComments(String gid) throws Exception {
        // Asks for the first page of up to 20 comments on the picture, using the current user's
        // credentials; the JSON is built by concatenation, so the ids must not contain quotes.
        return call("social/getCommentList/v2", "{\"userId\":\"" + UserInfo.getInstance().uid + "\",\"token\":\""
                + UserInfo.getInstance().token + "\",\"targetId\":\"" + gid + "\",\"pageIndex\":1,\"pageSize\":20}")
                .getAsJsonArray("list");
    }

    private int serverCount(String gid) {
        try {
            return serverComments(gid).size();
        } catch (Exception e) {
            // Rethrown unchecked so serverCount fits a BooleanSupplier, whose method can't throw
            // checked exceptions.
            throw new AssertionError(e);
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds, each 20 ms of looper time and 10 ms of real sleep, so about 5 s of
        // real time before the assertion fails.
        waitFor(done, 500);
        assertTrue(done.getAsBoolean());
    }

    private static void waitFor(BooleanSupplier done, int rounds) throws InterruptedException {
        // The condition is checked before every round, so this returns at once when it is already
        // true; it never fails on its own, which lets a caller pause for a fixed time with a
        // condition that is never true.
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            // Runs the main-looper tasks that fall due as its clock moves 20 ms forward, so posted
            // delays such as the undo bar's elapse.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The real sleep gives the threads making HTTP calls time to get their replies.
            Thread.sleep(10);
        }
    }

    /** The row of the comments list whose text holds the words, or null. */
    private static View row(CommentView view, String words) {
        RecyclerView list = view.recyclerView;
        // Only child views attached at the moment are searched, so a comment scrolled out of view
        // counts as absent.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.tv_content);
            if (content != null && content.getText().toString().contains(words)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static ResponseBody_CommentList.Comment find(CommentView view, String text) {
        for (ResponseBody_CommentList.Comment c : view.commentModel.getComments()) {
            // A reply entry matches on its own reply text and any other entry on the comment text;
            // this is an exact match, while row matches a substring.
            if (c.getMyReply() == null ? text.equals(c.content) : text.equals(c.getMyReply().content)) {
                return c;
            }
        }
        return null;
    }

    /** From the launcher: the first home row's picture opens the picture flow, its picture the comments. */
    private CommentActivity openCommentsOfAFeedPicture() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The next start from the icon.
        PictorialSlideActivity main = Robolectric.buildActivity(PictorialSlideActivity.class, launcher).setup().get();
        BigImageFlowActivity flow = StartScreen.openHomePicture(main, 0);
        // Position 0 gets a view holder only after the flow's data arrive, so the tap waits for
        // it.
        waitFor(() -> flow.flowView.recyclerView.findViewHolderForAdapterPosition(0) != null);
        tap(flow.flowView.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_coverview));

        // Robolectric records started activities instead of launching them, so the comment screen
        // is built from the recorded intent.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), opened.getComponent().getClassName());
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, opened).setup().get();
        // The model is created and its first load finishes asynchronously; both must be done
        // before comments are counted.
        waitFor(() -> comments.commentView.commentModel != null && !comments.commentView.commentModel.loading);
        return comments;
    }

    /** Taps "Add a comment…" (or what opened the editor), types and taps send. */
    private static void write(CommentView view, String text) throws InterruptedException {
        // The caller's tap opens the editor; the wait covers the dialog showing on a later
        // main-thread pass.
        waitFor(() -> view.inputDialog.isDialogShowing());
        Dialog editor = view.inputDialog.getDialog();
        ((EditText) editor.findViewById(R.id.edt_input_comment)).setText(text);
        // Lets anything posted by the text change run before send is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        tap(editor.findViewById(R.id.send_comment));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void commentsAreWrittenAnsweredLikedAndDeletedFromTheirPage() throws Exception {
        CommentView view = openCommentsOfAFeedPicture().commentView;
        String gid = view.groupId;
        // The count shown before posting; the two new comments must raise it by exactly two.
        int before = view.detailPage.commentNum;
        TextView addComment = view.findViewById(R.id.tv_input_comment);
        assertEquals("Add a comment…", addComment.getHint().toString());

        // A blank comment is refused with its toast; the editor stays.
        tap(addComment);
        // Blanks only: the editor stays open, which the next write relies on when it waits for the
        // dialog.
        write(view, "   ");
        assertEquals("Please enter a comment", ShadowToast.getTextOfLatestToast());
        assertTrue(view.inputDialog.isDialogShowing());
        write(view, "Soft evening light");
        // The comment appears locally before the server answers; a non-null commentId shows that
        // the server accepted it.
        waitFor(() -> find(view, "Soft evening light") != null && find(view, "Soft evening light").commentId != null);
        assertFalse(view.inputDialog.isDialogShowing());
        tap(addComment);
        write(view, "Lovely colours");
        waitFor(() -> find(view, "Lovely colours") != null && find(view, "Lovely colours").commentId != null);
        waitFor(() -> row(view, "Lovely colours") != null && row(view, "Soft evening light") != null);
        assertEquals(before + 2, view.detailPage.commentNum);
        JsonArray stored = serverComments(gid);
        // The server lists the newest comment first, so "Lovely colours" is at index 0.
        assertEquals(2, stored.size());
        assertEquals("Lovely colours", stored.get(0).getAsJsonObject().get("content").getAsString());

        // Tapping a comment answers it: the editor says to whom, and the reply goes under it.
        tap(row(view, "Lovely colours").findViewById(R.id.tv_content));
        waitFor(() -> view.inputDialog.isDialogShowing());
        TextView prompt = view.inputDialog.getDialog().findViewById(R.id.tvsendprompt);
        assertEquals("Replying to " + LoginManager.TEST_USER_NAME, prompt.getText().toString());
        assertTrue(prompt.isShown());
        write(view, "Thank you");
        waitFor(() -> find(view, "Thank you") != null && find(view, "Thank you").getMyReply().replayId != null);
        waitFor(() -> row(view, "Thank you") != null);
        ResponseBody_CommentList.Comment answered = find(view, "Lovely colours");
        // In the model's flat list the reply sits directly after the comment it answers.
        assertEquals(view.commentModel.getComments().indexOf(answered) + 1,
                view.commentModel.getComments().indexOf(find(view, "Thank you")));
        JsonArray replies = call("social/getReplyList", "{\"commentId\":\"" + answered.commentId + "\"}")
                .getAsJsonArray("list");
        assertEquals("Thank you", replies.get(0).getAsJsonObject().get("content").getAsString());

        // A like on a comment shows on its row and at the server.
        tap(row(view, "Soft evening light").findViewById(R.id.iv_like));
        waitFor(() -> find(view, "Soft evening light").isLike == 1);
        assertTrue(row(view, "Soft evening light").findViewById(R.id.iv_like).isSelected());
        // Index 1 is the older comment, "Soft evening light", because the list is newest first.
        assertEquals(1, serverComments(gid).get(1).getAsJsonObject().get("isLike").getAsInt());

        // Long press, delete, and let the undo bar time out.
        assertTrue(row(view, "Soft evening light").performLongClick());
        // Lets the long-press menu show, so ShadowDialog can return it.
        shadowOf(Looper.getMainLooper()).idle();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.delete));
        // The row goes at once, but the server deletion follows only after the undo time; the
        // looper clock moved by waitFor lets that time pass.
        waitFor(() -> row(view, "Soft evening light") == null && serverCount(gid) == 1);
        assertNull(find(view, "Soft evening light"));
        assertNotNull(row(view, "Lovely colours"));

        // A comment that can't reach the server stays unsent and uncounted.
        int count = view.detailPage.commentNum;
        // Port 1 on the loopback address takes no connection, so every request from here on fails.
        System.setProperty(ServerHostInterceptor.PROPERTY, "http://127.0.0.1:1");
        tap(addComment);
        write(view, "Lost words");
        waitFor(() -> row(view, "Lost words") != null);
        // With a condition that is never true, this is a fixed pause of 100 rounds that lets the
        // failing send settle.
        waitFor(() -> false, 100);
        assertNull(find(view, "Lost words").commentId);
        assertEquals(count, view.detailPage.commentNum);
    }
}
