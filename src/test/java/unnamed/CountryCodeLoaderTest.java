/*
 * Points the app's shared Retrofit client at a MockWebServer, has the country loader fetch a
 * two-country list, and checks the loaded list, the request path and the phone code saved for the
 * user. setUp replaces the client, initialises the context holder and sets a uid before the loader
 * runs. tearDown shuts the server down and clears the helper's singleton, so later tests build the
 * app's own client. The test alternates between idling the main looper and sleeping, so callbacks
 * posted to the main thread can run while the request is served on another thread.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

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

/** The country list of phone login, read from a local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CountryCodeLoaderTest {
    private MockWebServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // A client on the mock server's base URL replaces the shared one, so the loader's request
        // gets the queued response; Gson parses the body and the app's call adapter factory serves
        // the service's return types.
        RetrofitHelper.getInstance().setRetrofit(new Retrofit.Builder().baseUrl(server.url("/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(ObservableCallAdapterFactory.create())
                .build());
        context = RuntimeEnvironment.getApplication();
        AppContextHolder.init(context);
        // The loader runs with a user id set in the shared user info.
        UserInfo.getInstance().uid = "5";
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // The next test gets the app's own client again.
        RetrofitHelper.instance = null;
    }

    @Test
    public void loadedCountriesKeepThePhoneCodeOfTheDeviceCountry() throws Exception {
        // The list sits under body.result, inside the header/body envelope with resCode 0 that the
        // loader reads.
        server.enqueue(new MockResponse().setBody("{\"header\":{\"resCode\":0,\"resMsg\":\"\"},\"body\":{\"result\":["
                + "{\"countryCode\":\"CN\",\"countryName\":\"China\",\"phoneCode\":\"+86\"},"
                + "{\"countryCode\":\"DE\",\"countryName\":\"Germany\",\"phoneCode\":\"+49\"}]}}"));
        // Lower-case "de" against the server's "DE" is what the final assertion about case relies
        // on.
        AppState.countryCode = "de";
        CountryCodeLoader loader = new CountryCodeLoader(context);
        boolean[] loaded = new boolean[1];
        loader.setListener(new CountryCodeLoader.CountryListener() {
            @Override
            public void onLoaded() {
                loaded[0] = true;
            }

            @Override
            public void onFailed() {
            }
        });
        loader.loadCountries();
        // Up to 500 rounds of idling plus 10 ms of sleep, about five seconds in all, stopping as
        // soon as onLoaded has run.
        for (int i = 0; i < 500 && !loaded[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(loaded[0]);
        assertEquals(2, loader.getCountries().size());
        // takeRequest returns the first request the server recorded, which here is the loader's
        // only call.
        assertEquals("/v1/login/countryInfo", server.takeRequest().getPath());
        // The device's country is matched without regard to case.
        assertEquals("+49", PrefsUtils.getString(context, "file_phone_code", UserSession2.INSTANCE.getUserId(), ""));
    }
}
