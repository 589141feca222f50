/*
 * Tests, under Robolectric, the app's HTTP helpers: a max-age cookie handler that turns seconds
 * into an expiry date, a DELETE request that form-encodes its params, detection of the Expect
 * header, a response converter that rejects statuses of 300 and above, an OkHttp header
 * interceptor, and a request task's success and failure counting. Each test builds its
 * collaborators inline as small anonymous implementations that record what they receive, then
 * asserts on those recordings. The interceptor test changes static fields of RetrofitHelper and
 * AppState and puts the old values back in a finally block, so later tests see them unchanged.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Rules of the app's HTTP helpers: cookie max-age, request targets and bodies, the Expect header,
 * and how an error status is turned into an exception.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpLayerTest {

    /** Records the expiry date a handler sets. */
    static class Cookie implements SetCookie {
        /**
         * Stays null until setExpiryDate is called, which lets the malformed-value cases assert
         * that parse left the cookie alone.
         */
        Date expiry;

        @Override
        public void setExpiryDate(Date expiryDate) {
            expiry = expiryDate;
        }
    }

    @Test
    public void maxAgeSetsExpiryFromNowAndIgnoresMalformedValues() throws Exception {
        CookieMaxAgeHandler handler = new CookieMaxAgeHandler();
        assertEquals("max-age", handler.getAttributeName());

        Cookie cookie = new Cookie();
        // Taken before parse so the expiry can be bracketed: for "60" it must lie between this
        // time plus 60000 ms and the time after the call plus 60000 ms.
        long before = System.currentTimeMillis();
        handler.parse(cookie, "60");
        assertTrue(cookie.expiry.getTime() >= before + 60_000L);
        assertTrue(cookie.expiry.getTime() <= System.currentTimeMillis() + 60_000L);

        // A negative max-age is expected to give an expiry of exactly Long.MIN_VALUE milliseconds
        // rather than a time computed from now.
        handler.parse(cookie, "-1");
        assertEquals(Long.MIN_VALUE, cookie.expiry.getTime());

        // Non-numeric text, an 11-digit number and a blank string are each expected to be ignored,
        // leaving a fresh cookie with no expiry.
        for (String ignored : new String[]{"abc", "99999999999", " "}) {
            Cookie untouched = new Cookie();
            handler.parse(untouched, ignored);
            // The input doubles as the assertion message, so a failure names the value that
            // wrongly set an expiry.
            assertNull(ignored, untouched.expiry);
        }

        // A null cookie must raise IllegalArgumentException, and the message is checked word for
        // word.
        try {
            handler.parse(null, "60");
            fail("a null cookie is rejected");
        } catch (IllegalArgumentException expected) {
            assertEquals("Cookie may not be null", expected.getMessage());
        }
    }

    @Test
    public void requestTargetDefaultsToRootAndParamsBecomeAFormBody() {
        // With no URI set, the request is expected to target "/" and carry no body at all, not an
        // empty one.
        DeleteRequest request = new DeleteRequest();
        // toRequest is cast to SimpleRequest so the test can read its method, target and body
        // fields directly.
        SimpleRequest target = (SimpleRequest) request.toRequest();
        assertEquals("DELETE", target.method);
        assertEquals("/", target.target);
        assertNull(target.body);

        // After a URI and two params are set, the params become a form body in the order they were
        // put: the space in "a b&c" is encoded as + and the & as %26, giving text=a+b%26c.
        request.setUri(URI.create("https://community.example/social/delComment"));
        request.getParams().put("commentId", "7");
        request.getParams().put("text", "a b&c");
        target = (SimpleRequest) request.toRequest();
        assertEquals("https://community.example/social/delComment", target.target);
        assertEquals("application/x-www-form-urlencoded; charset=utf-8", target.body.contentType);
        assertEquals("commentId=7&text=a+b%26c", new String(target.body.content, StandardCharsets.UTF_8));
        // The request line joins the method, the full URI and HTTP/1.1 with single spaces.
        assertEquals("DELETE https://community.example/social/delComment HTTP/1.1", request.getRequestLine());

        // An explicitly set body wins over the params.
        RequestBody explicit = new RequestBody("text/plain", new byte[]{'x'});
        // Once a body is set explicitly, toRequest must hand back that same body and no longer
        // build one from the params.
        request.setBody(explicit);
        assertEquals(explicit, ((SimpleRequest) request.toRequest()).body);
    }

    @Test
    public void expectContinueIsReadIgnoringCase() {
        DeleteRequest request = new DeleteRequest("https://community.example/a");
        assertFalse(request.expectsContinue());
        // The header name is lower case and the value mixes cases, yet both must match for
        // expectsContinue to turn true.
        request.addHeader("expect", "100-Continue");
        assertTrue(request.expectsContinue());
    }

    @Test
    public void errorStatusConsumesTheEntityAndThrows() throws Exception {
        // Reads the entity's whole stream as UTF-8 text, so a successful result is just the body
        // string.
        ResponseBodyConverter<String> converter = new ResponseBodyConverter<String>() {
            @Override
            public String readBody(ResponseContent entity) throws java.io.IOException {
                return new String(entity.getContent().readAllBytes(), StandardCharsets.UTF_8);
            }
        };
        assertEquals("ok", converter.handleResponse(result(200, "OK", "ok", new AtomicBoolean())));

        // Turns true only when the entity's stream is closed, which is how the test sees that the
        // entity was consumed.
        AtomicBoolean closed = new AtomicBoolean();
        try {
            // The fail message states the rule: any status of 300 or above throws, so even a
            // redirect like 302 surfaces as an HttpStatusException carrying its code and reason
            // phrase.
            converter.handleResponse(result(302, "Found", "moved", closed));
            fail("a status of 300 or above throws");
        } catch (HttpStatusException e) {
            assertEquals(302, e.statusCode);
            assertEquals("Found", e.reasonPhrase);
        }
        // Checked after the catch, so the stream must already be closed by the time the exception
        // leaves handleResponse.
        assertTrue("the entity is consumed before the exception", closed.get());
    }

    /**
     * Builds a fake HttpResult whose status line reports the code through getIndex and the reason
     * through getName, and whose entity hands out the body as UTF-8 bytes.
     */
    private static HttpResult result(final int code, final String reason, final String body, final AtomicBoolean closed) {
        return new HttpResult() {
            @Override
            public ListItemSource getStatusLine() {
                return new ListItemSource() {
                    @Override
                    public int getIndex() {
                        return code;
                    }

                    @Override
                    public RequestBody getData() {
                        return null;
                    }

                    @Override
                    public String getName() {
                        return reason;
                    }
                };
            }

            @Override
            public ResponseContent getEntity() {
                // Each getContent call makes a new stream, and closing any of them sets the shared
                // closed flag.
                return () -> new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)) {
                    @Override
                    public void close() {
                        closed.set(true);
                    }
                };
            }
        };
    }

    /** Headers given to the interceptor's builder go out with every request, beside the fixed ones. */
    @Test
    public void builderHeadersAreSentWithTheRequest() throws Exception {
        // The statics are saved first so the finally block can restore them whatever the call
        // does.
        boolean initialized = RetrofitHelper.initialized;
        String langCode = AppState.langCode;
        String countryCode = AppState.countryCode;
        // Marks RetrofitHelper as set up and fixes the locale codes, so the languageCode header
        // the interceptor adds has a known value.
        RetrofitHelper.initialized = true;
        AppState.langCode = "en";
        AppState.countryCode = "US";
        // A one-element array lets the lambda hand the captured request back to the test.
        Request[] sent = new Request[1];
        // OkHttp runs application interceptors in the order added, so the second one sees the
        // request after the header interceptor has changed it; it answers with an empty 200
        // itself, so no connection is ever made.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor.Builder().addHeader("channel", "store").build())
                .addInterceptor(chain -> {
                    sent[0] = chain.request();
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK").body(okhttp3.ResponseBody.create(null, "")).build();
                }).build();
        try {
            // The response is closed at once to release its body.
            client.newCall(new Request.Builder().url("http://localhost/").build()).execute().close();
        } finally {
            RetrofitHelper.initialized = initialized;
            AppState.langCode = langCode;
            AppState.countryCode = countryCode;
        }
        // The builder's header and the fixed languageCode header must both appear on the one
        // request sent.
        assertEquals("store", sent[0].header("channel"));
        assertEquals("en", sent[0].header("languageCode"));
    }

    /** A callback that fails in onSuccess leaves the request counted as a success and gets no onError. */
    @Test
    public void failingSuccessCallbackIsNotCountedAsAFailedRequest() {
        // The engine does no I/O and returns null, so the task goes straight to its success path.
        HttpEngine engine = new HttpEngine() {
            @Override
            public <T> T execute(HttpUriRequest request, ResponseHandler<T> handler, KeyValueStore context) {
                return null;
            }
        };
        List<String> calls = new ArrayList<>();
        // onSuccess records its call and then throws, which tests what the task does when the
        // callback itself fails.
        ResultCallback<Object> callback = new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                calls.add("success");
                throw new IllegalStateException("callback failed");
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Exception exception) {
                calls.add("error");
            }
        };
        RequestTracker tracker = new RequestTracker();
        try {
            // call() runs the task on the test thread, so the callback's exception surfaces right
            // here.
            new RequestTask<>(engine, null, null, null, callback, tracker).call();
            fail("the callback's exception reaches the caller");
        } catch (Exception expected) {
            // The exception reaches the caller with its own message, not wrapped in another one.
            assertEquals("callback failed", expected.getMessage());
        }
        // onError was never called, so the failure in onSuccess is not reported back to the
        // callback as a request error.
        assertEquals(Collections.singletonList("success"), calls);
        // The tracker counts one success and no failure, because the request itself succeeded
        // before the callback threw.
        assertEquals(1, tracker.successfulConnections.count.get());
        assertEquals(0, tracker.failedConnections.count.get());
    }
}
