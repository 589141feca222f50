/*
 * Builds the API's OkHttp client through OkHttpFactory and sends one request to a MockWebServer
 * twice. While RetrofitHelper.initialized is false, the call comes back with code 600 and an empty
 * body, and nothing reaches the server. Once the flag is true, the request goes out with the
 * language and country from AppState and fixed accept and Connection headers.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The OkHttp client RetrofitHelper builds for the API: common headers, and no request before the
 * app has initialised.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiClientTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own server, started in
     * setUp and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // The flag is static, so it is reset here to keep true from leaking into later tests.
        RetrofitHelper.initialized = false;
    }

    @Test
    public void holdsRequestsBackUntilInitialisedThenSendsTheCommonHeaders() throws Exception {
        OkHttpClient client = OkHttpFactory.createFactory().createClient();
        Request request = new Request.Builder().url(server.url("/social/tagsInfo")).build();

        RetrofitHelper.initialized = false;
        try (Response response = client.newCall(request).execute()) {
            assertEquals(600, response.code());
            assertEquals("", response.body().string());
        }
        // A count of zero shows the 600 answer was made inside the client, without any network
        // call.
        assertEquals(0, server.getRequestCount());

        RetrofitHelper.initialized = true;
        // These are set after the client was built at its creation above, so the headers show the
        // values are read on each request.
        AppState.langCode = "pt";
        AppState.countryCode = "BR";
        server.enqueue(new MockResponse().setBody("{}"));
        try (Response response = client.newCall(request).execute()) {
            assertEquals(200, response.code());
        }
        // takeRequest returns the first recorded request, here the only one, since the held-back
        // call never arrived.
        RecordedRequest sent = server.takeRequest();
        assertEquals("/social/tagsInfo", sent.getPath());
        assertEquals("pt", sent.getHeader("languageCode"));
        assertEquals("BR", sent.getHeader("countryCode"));
        assertEquals("application/json", sent.getHeader("accept"));
        assertEquals("close", sent.getHeader("Connection"));
    }
}
