/*
 * Runs BaseApi's request helpers against a local MockWebServer and records which callbacks fire.
 * Each test builds a Retrofit Api whose calls return the project's Observable. It passes a call to
 * doHttp_v2 or the zip helpers together with the I/O scheduler and the main-thread scheduler.
 * Delivery is posted to Robolectric's main looper, so waitFor idles that looper in a loop until
 * the expected events appear. setUp starts a fresh server for each test, and tearDown shuts it
 * down.
 */
package com.gartelin.netmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import unnamed.AndroidSchedulers;
import unnamed.Disposable3;
import unnamed.NotificationMapper;
import unnamed.Observable;
import unnamed.ObservableCallAdapterFactory;
import unnamed.ResultObserver;
import unnamed.ThreadPoolManager;
import unnamed.ZipCombiner;

/** Requests run through BaseApi: where answers and failures end up, and on which thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseApiTest {

    /**
     * One POST endpoint; each call is answered with the next response enqueued on the server.
     */
    interface Api {
        @POST("call")
        Observable<BaseBean<BaseResultBody>> call(@Body Map<String, Object> params);
    }

    private MockWebServer server;
    private Api api;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // ObservableCallAdapterFactory lets Api.call return Observable, and Gson reads the
        // header/body JSON into BaseBean.
        api = new Retrofit.Builder().baseUrl(server.url("/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(ObservableCallAdapterFactory.create())
                .build().create(Api.class);
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Records what BaseApi hands to a callback. */
    static final class Recorder implements ResultObserver<BaseBean<BaseResultBody>> {
        /**
         * Callback names in arrival order, so a test can compare the whole sequence, for example
         * [success, complete].
         */
        final List<String> events = new ArrayList<>();
        /**
         * The thread map ran on; it is compared with the main looper's thread to show that mapping
         * happens off it.
         */
        Thread mapThread;
        Thread successThread;
        BaseBean<BaseResultBody> result;

        @Override
        public void onSubscribe(Disposable3 d) {
        }

        /**
         * Returns the body unchanged and only records the thread.
         */
        @Override
        public BaseBean<BaseResultBody> map(BaseBean<BaseResultBody> body) {
            mapThread = Thread.currentThread();
            return body;
        }

        @Override
        public void onSuccess(BaseBean<BaseResultBody> body) {
            successThread = Thread.currentThread();
            result = body;
            events.add("success");
        }

        @Override
        public void onDataFailed(String message) {
            events.add("dataFailed");
        }

        @Override
        public void onNetError() {
            events.add("netError");
        }

        @Override
        public void onError(Throwable e) {
            events.add("error");
        }

        @Override
        public void onComplete() {
            events.add("complete");
        }
    }

    /**
     * Polls up to 500 times with 10 ms sleeps (about five seconds), idling the main looper each
     * round so that posted deliveries run. A final idle and assert fail the test with "no answer"
     * if the condition never holds.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no answer", done.getAsBoolean());
    }

    /**
     * Sends an empty parameter map, subscribing on the I/O scheduler and observing on the main
     * thread, which is what the thread assertions check.
     */
    private void run(Recorder recorder) {
        BaseApi.getInstance().doHttp_v2(context, api.call(new HashMap<>()), ThreadPoolManager.getIoScheduler(),
                AndroidSchedulers.mainThread(), recorder);
    }

    @Test
    public void answerIsMappedInTheBackgroundAndDeliveredOnTheMainThread() throws Exception {
        // resCode 0 with body status 3 still ends in success; the test expects the body to arrive
        // as sent, err included.
        server.enqueue(new MockResponse().setBody("{\"header\":{\"resCode\":0},\"body\":{\"status\":3,\"err\":\"no\"}}"));
        Recorder recorder = new Recorder();
        run(recorder);
        waitFor(() -> recorder.events.contains("complete"));
        assertEquals(List.of("success", "complete"), recorder.events);
        assertSame(Looper.getMainLooper().getThread(), recorder.successThread);
        assertNotSame(Looper.getMainLooper().getThread(), recorder.mapThread);
        assertEquals(0, recorder.result.getHeader().getResCode());
        assertEquals(3, recorder.result.getBody().getStatus());
        assertEquals("no", recorder.result.getBody().getErr());
    }

    @Test
    public void httpErrorIsDataFailureAndUnreachableServerIsNetError() throws Exception {
        // An HTTP 500 ends in onDataFailed alone, with no error or complete recorded.
        server.enqueue(new MockResponse().setResponseCode(500));
        Recorder failed = new Recorder();
        run(failed);
        waitFor(() -> !failed.events.isEmpty());
        assertEquals(List.of("dataFailed"), failed.events);

        // After shutdown the connection fails, and the test expects onNetError instead.
        server.shutdown();
        Recorder unreachable = new Recorder();
        run(unreachable);
        waitFor(() -> !unreachable.events.isEmpty());
        assertEquals(List.of("netError"), unreachable.events);
    }

    @Test
    public void withoutNetworkNothingIsSent() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the test expects netError synchronously, with no waitFor, and
        // zero requests at the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        Recorder recorder = new Recorder();
        run(recorder);
        assertEquals(List.of("netError"), recorder.events);
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void zippedRequestsStillCombineWhenOneFails() throws Exception {
        // Each response goes to whichever request reaches the server first, so the joined text may
        // come in either order, as the last assertion allows.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("{\"header\":{\"resCode\":0},\"body\":{\"status\":0}}"));
        BaseApi baseApi = BaseApi.getInstance();
        // mapError turns a failure into a value, so the failed request still gives "failed" to the
        // zip.
        NotificationMapper<BaseBean<BaseResultBody>, String> toText = new NotificationMapper<BaseBean<BaseResultBody>, String>() {
            @Override
            public Observable<String> mapError(Throwable error) {
                return Observable.just("failed");
            }

            @Override
            public String map(BaseBean<BaseResultBody> item) {
                return "status " + item.getBody().getStatus();
            }
        };
        Observable<String> first = baseApi.doHttp_zip_map(context, api.call(new HashMap<>()),
                ThreadPoolManager.getIoScheduler(), AndroidSchedulers.mainThread(), toText);
        Observable<String> second = baseApi.doHttp_zip_map(context, api.call(new HashMap<>()),
                ThreadPoolManager.getIoScheduler(), AndroidSchedulers.mainThread(), toText);
        List<String> joined = new ArrayList<>();
        // apply joins the two texts, and accept collects the result that waitFor watches.
        baseApi.doHttp_zip_2(context, first, second, AndroidSchedulers.mainThread(), new ZipCombiner<String, String, String>() {
            @Override
            public String apply(String a, String b) {
                return a + " + " + b;
            }

            @Override
            public void accept(String result) {
                joined.add(result);
            }
        });
        waitFor(() -> !joined.isEmpty());
        assertTrue(joined.get(0), joined.get(0).equals("failed + status 0") || joined.get(0).equals("status 0 + failed"));
    }
}
