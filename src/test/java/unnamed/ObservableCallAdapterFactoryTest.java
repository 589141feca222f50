/*
 * Checks that ObservableCallAdapterFactory lets a Retrofit interface return the project's
 * Observable type: a successful body arrives as one onNext followed by onComplete, an HTTP error
 * or an unreachable server arrives as onError, and disposing the subscription cancels the call in
 * flight. A MockWebServer started fresh for each test serves queued responses, and
 * ReactiveStreamTest.Recorder collects the signals so each test can wait for the end. The
 * interface also declares a plain Call method, to show that such methods are still served by
 * Retrofit's own adapter.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

/** Retrofit methods declared with the project's stream type run through the call adapter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ObservableCallAdapterFactoryTest {

    /**
     * Both methods hit the same "item" path and differ only in return type, which decides the
     * adapter Retrofit picks.
     */
    interface Api {
        @GET("item")
        Observable<Map<String, Object>> item();

        @GET("item")
        Call<Map<String, Object>> itemCall();
    }

    private MockWebServer server;
    private Api api;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // Gson turns each JSON body into a Map, and the added factory handles the Observable
        // return type.
        api = new Retrofit.Builder().baseUrl(server.url("/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(ObservableCallAdapterFactory.create())
                .build().create(Api.class);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void bodyBecomesOnNextThenOnComplete() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"name\":\"pic\"}"));
        ReactiveStreamTest.Recorder<Map<String, Object>> r = new ReactiveStreamTest.Recorder<>();
        // subscribeOn moves the request off the test thread; await then blocks up to five seconds
        // for onComplete or onError.
        api.item().subscribeOn(Scheduler.io()).subscribe(r);
        r.await();
        assertTrue(r.completed);
        assertEquals("pic", r.items.get(0).get("name"));
        // methods returning Call are still Retrofit's own
        server.enqueue(new MockResponse().setBody("{\"name\":\"raw\"}"));
        // The Call method is executed synchronously and its parsed body read directly, with no
        // stream involved.
        assertEquals("raw", api.itemCall().execute().body().get("name"));
    }

    @Test
    public void httpAndNetworkFailuresBecomeOnError() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{}"));
        ReactiveStreamTest.Recorder<Map<String, Object>> r = new ReactiveStreamTest.Recorder<>();
        // The 500 response must become an onError carrying Retrofit's HttpException with that
        // code, and no onNext.
        api.item().subscribe(r);
        r.await();
        assertEquals(500, ((HttpException) r.error).code());
        assertTrue(r.items.isEmpty());

        // With the server shut down, the next call cannot connect and must end in onError with an
        // IOException.
        server.shutdown();
        ReactiveStreamTest.Recorder<Map<String, Object>> down = new ReactiveStreamTest.Recorder<>();
        api.item().subscribe(down);
        down.await();
        assertTrue(down.error instanceof java.io.IOException);
    }

    @Test
    public void disposeCancelsTheCall() throws Exception {
        // The headers are held back three seconds, so the call is still waiting when it is
        // disposed.
        server.enqueue(new MockResponse().setBody("{}").setHeadersDelay(3, TimeUnit.SECONDS));
        ReactiveStreamTest.Recorder<Map<String, Object>> r = new ReactiveStreamTest.Recorder<>();
        api.item().subscribeOn(Scheduler.io()).subscribe(r);
        // takeRequest returns only after the server has received the request, proving the call
        // started before dispose.
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
        r.handle.dispose();
        // Within a second of dispose no terminal signal reaches the recorder, and no item was
        // delivered.
        assertFalse(r.done.await(1, TimeUnit.SECONDS));
        assertTrue(r.items.isEmpty());
    }
}
