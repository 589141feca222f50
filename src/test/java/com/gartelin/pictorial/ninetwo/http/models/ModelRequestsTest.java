/*
 * Tests the request models against a MockWebServer that setUp installs as the Retrofit base URL,
 * with a fixed uid and token in UserInfo. Each test queues a reply that answer wraps in a header
 * and a body, calls a model, and waits with waitFor until the callback has reported. It then
 * checks the reported events and, through takeRequest, the JSON the model sent. Outcomes records
 * each callback call as a string, so the order and kind of outcomes can be compared as one list.
 * tearDown shuts the server down and drops the Retrofit singleton.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.events.EventLoginSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_Login;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import unnamed.ApiError;
import unnamed.CodeDataCallback;
import unnamed.DataCallback;
import unnamed.ObservableCallAdapterFactory;
import unnamed.ResultCallback2;
import unnamed.RetrofitHelper;
import unnamed.UserInfo;

/** The request models against a local server: what they send and how each kind of answer is reported. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ModelRequestsTest {
    /**
     * A fresh server per test; it serves queued replies in the order they were queued.
     */
    private MockWebServer server;
    private Context context;

    /**
     * The uid "7" and token "tok" set here are the values the tests expect to find in the sent
     * parameters.
     */
    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        RetrofitHelper.getInstance().setRetrofit(new Retrofit.Builder().baseUrl(server.url("/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(ObservableCallAdapterFactory.create())
                .build());
        context = RuntimeEnvironment.getApplication();
        UserInfo.getInstance().uid = "7";
        UserInfo.getInstance().token = "tok";
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // The next test gets the app's own client again.
        RetrofitHelper.instance = null;
    }

    /**
     * Builds the reply envelope; answer(3, "bad token", "{\"status\":0}") gives
     * {"header":{"resCode":3,"resMsg":"bad token"},"body":{"status":0}}.
     */
    private static String answer(int resCode, String resMsg, String body) {
        return "{\"header\":{\"resCode\":" + resCode + ",\"resMsg\":\"" + resMsg + "\"},\"body\":" + body + "}";
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about 5 seconds, idling the main looper so
     * callbacks posted there run; a last idle and the assert fail the test with "no answer" if the
     * condition never held.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no answer", done.getAsBoolean());
    }

    /** Records every outcome a DataCallback hears, in order. */
    static class Outcomes<T> extends CodeDataCallback<T> {
        /**
         * Filled by the callbacks as they run on the main looper, and read by the test once
         * waitFor returns.
         */
        final List<String> events = new ArrayList<>();
        T data;

        @Override
        public void onBegin() {
            events.add("begin");
        }

        @Override
        public void onDataSucess(T data) {
            this.data = data;
            events.add("success");
        }

        @Override
        public void onDataEmpty() {
            events.add("empty");
        }

        @Override
        public void onDataFailed(String msg) {
            events.add("failed:" + msg);
        }

        @Override
        public void onNetError() {
            events.add("net");
        }

        @Override
        public void onCodeError(int code, String msg) {
            events.add("code:" + code + ":" + msg);
        }

        /**
         * onBegin is recorded first, so a second event means a final outcome has arrived;
         * callbacks that never report begin need a different wait condition.
         */
        boolean ended() {
            return events.size() > 1;
        }
    }

    /**
     * Takes the oldest request not yet taken and parses its body as a JSON object, blocking until
     * a request has arrived.
     */
    private JsonObject sent() throws InterruptedException {
        RecordedRequest request = server.takeRequest();
        return JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
    }

    @Test
    public void followUserSendsAccountTargetAndToggle() throws Exception {
        server.enqueue(new MockResponse().setBody(answer(0, "", "{\"status\":0}")));
        Outcomes<BaseResultBody> out = new Outcomes<>();
        // The true toggle is expected to be sent as opt 1.
        new UserFollowModel().followUser(context, "42", true, out);
        waitFor(out::ended);
        assertEquals(List.of("begin", "success"), out.events);
        // The request is taken after the answer arrives, and it is the only one this server has
        // recorded.
        RecordedRequest request = server.takeRequest();
        assertEquals("/social/followuser", request.getPath());
        JsonObject params = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        assertEquals("7", params.get("userId").getAsString());
        assertEquals("tok", params.get("token").getAsString());
        assertEquals("42", params.get("targetUserId").getAsString());
        assertEquals(1, params.get("opt").getAsInt());
    }

    @Test
    public void refusedAnswersCarryTheServersMessage() throws Exception {
        // The header is fine but the body status is 5, so the status and the body's err text are
        // expected through onCodeError.
        server.enqueue(new MockResponse().setBody(answer(0, "", "{\"status\":5,\"err\":\"not a member\"}")));
        Outcomes<BaseResultBody> refused = new Outcomes<>();
        GroupModel.removeGroupMember(context, 1, "3", "9", refused);
        waitFor(refused::ended);
        assertEquals(List.of("begin", "code:5:not a member"), refused.events);

        // A non-zero header code goes to onDataFailed instead, carrying the header's resMsg.
        server.enqueue(new MockResponse().setBody(answer(3, "bad token", "{\"status\":0}")));
        Outcomes<Object> rejected = new Outcomes<>();
        // This plain callback forwards only success and failure, so no begin event appears, which
        // is why the wait checks for any event rather than ended.
        DetailPageBaseViewModel.deleteImgs(context, "11", new DataCallback<Object>() {
            @Override
            public void onDataSucess(Object data) {
                rejected.onDataSucess(data);
            }

            @Override
            public void onDataFailed(String msg) {
                rejected.onDataFailed(msg);
            }
        });
        waitFor(() -> !rejected.events.isEmpty());
        assertEquals(List.of("failed:bad token"), rejected.events);
    }

    @Test
    public void postListsAreParsedAndAnEmptyPageIsReportedAsEmpty() throws Exception {
        // In the reply collectNum is a number and isCollect a string, and the parsed bean is
        // checked for both.
        server.enqueue(new MockResponse().setBody(answer(0, "", "{\"status\":0,\"result\":[{\"groupId\":\"5\",\"authorId\":\"8\",\"collectNum\":3,\"isCollect\":\"1\"}]}")));
        Outcomes<List<DetailPageBean>> page = new Outcomes<>();
        MyImgModel.getPostList(context, "8", 0, "down", 2, page);
        waitFor(page::ended);
        assertEquals(List.of("begin", "success"), page.events);
        assertEquals("5", page.data.get(0).groupId);
        assertEquals(3, page.data.get(0).collectNum);
        assertEquals("1", page.data.get(0).isCollect);
        // The list request must carry the target user and the type passed to getPostList.
        JsonObject params = sent();
        assertEquals("8", params.get("targetUserId").getAsString());
        assertEquals(2, params.get("type").getAsInt());

        // An empty result array is reported through onDataEmpty, not as a success with an empty
        // list.
        server.enqueue(new MockResponse().setBody(answer(0, "", "{\"status\":0,\"result\":[]}")));
        Outcomes<List<DetailPageBean>> empty = new Outcomes<>();
        MyImgModel.getPostList(context, "8", 5, "down", 2, empty);
        waitFor(empty::ended);
        assertEquals(List.of("begin", "empty"), empty.events);
    }

    @Test
    public void resultCallbacksGetTheStatusOrCodeOneWhenUnreachable() throws Exception {
        // Each call adds either the status on success or "error" plus the code on failure, in call
        // order.
        List<Object> results = new ArrayList<>();
        ResultCallback2<BaseResultBody> callback = new ResultCallback2<BaseResultBody>() {
            @Override
            public void onSuccess(BaseResultBody result) {
                results.add(result.getStatus());
            }

            @Override
            public void onError(ApiError error) {
                results.add("error " + error.getCode());
            }
        };
        server.enqueue(new MockResponse().setBody(answer(0, "", "{\"status\":0}")));
        new FollowAlbumModel().followAlbum(context, 4, true, callback);
        waitFor(() -> results.size() == 1);
        server.enqueue(new MockResponse().setBody(answer(0, "", "{\"status\":6,\"err\":\"none\"}")));
        new FollowAlbumModel().followAlbum(context, 4, false, callback);
        waitFor(() -> results.size() == 2);
        // With the server shut down the third call cannot connect, and code 1 is expected.
        server.shutdown();
        new FollowAlbumModel().followAlbum(context, 4, true, callback);
        waitFor(() -> results.size() == 3);
        assertEquals(List.of(0, "error 6", "error 1"), results);
    }

    /**
     * The class and its method are public so that EventBus can find and call the subscriber.
     */
    public static class LoginListener {
        final List<EventLoginSuccess> events = new ArrayList<>();

        @Subscribe
        public void onLogin(EventLoginSuccess event) {
            events.add(event);
        }
    }

    @Test
    public void thirdPartyLoginMakesTheAccountCurrentAndPostsLoginSuccess() throws Exception {
        server.enqueue(new MockResponse().setBody(answer(0, "",
                "{\"status\":0,\"userId\":\"77\",\"token\":\"new\",\"nickname\":\"Ann\",\"newUser\":1}")));
        LoginListener listener = new LoginListener();
        // Unregistering in finally keeps the listener off the shared default bus even when an
        // assert fails.
        EventBus.getDefault().register(listener);
        try {
            Outcomes<ResponseBody_Login> out = new Outcomes<>();
            LoginModel.loginByThird(LoginModel.ThirdAccountCase.LOGIN, context, "11", "open", "access", "Ann", 1, "", out);
            waitFor(out::ended);
            assertEquals(List.of("begin", "success"), out.events);
            // newUser comes from the reply, and the reply's account must become the current one in
            // UserInfo.
            assertEquals(1, out.data.newUser);
            assertEquals("77", UserInfo.getInstance().uid);
            assertEquals("new", UserInfo.getInstance().token);
            assertEquals(1, listener.events.size());
            // The sent caseType must be the name of the enum constant passed in.
            assertEquals("LOGIN", sent().get("caseType").getAsString());
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }
}
