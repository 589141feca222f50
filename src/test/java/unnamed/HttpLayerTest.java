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

import java.io.ByteArrayInputStream;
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
        long before = System.currentTimeMillis();
        handler.parse(cookie, "60");
        assertTrue(cookie.expiry.getTime() >= before + 60_000L);
        assertTrue(cookie.expiry.getTime() <= System.currentTimeMillis() + 60_000L);

        handler.parse(cookie, "-1");
        assertEquals(Long.MIN_VALUE, cookie.expiry.getTime());

        for (String ignored : new String[]{"abc", "99999999999", " "}) {
            Cookie untouched = new Cookie();
            handler.parse(untouched, ignored);
            assertNull(ignored, untouched.expiry);
        }

        try {
            handler.parse(null, "60");
            fail("a null cookie is rejected");
        } catch (IllegalArgumentException expected) {
            assertEquals("Cookie may not be null", expected.getMessage());
        }
    }

    @Test
    public void requestTargetDefaultsToRootAndParamsBecomeAFormBody() {
        DeleteRequest request = new DeleteRequest();
        SimpleRequest target = (SimpleRequest) request.toRequest();
        assertEquals("DELETE", target.method);
        assertEquals("/", target.target);
        assertNull(target.body);

        request.setUri(URI.create("https://community.example/social/delComment"));
        request.getParams().put("commentId", "7");
        request.getParams().put("text", "a b&c");
        target = (SimpleRequest) request.toRequest();
        assertEquals("https://community.example/social/delComment", target.target);
        assertEquals("application/x-www-form-urlencoded; charset=utf-8", target.body.contentType);
        assertEquals("commentId=7&text=a+b%26c", new String(target.body.content, StandardCharsets.UTF_8));
        assertEquals("DELETE https://community.example/social/delComment HTTP/1.1", request.getRequestLine());

        // An explicitly set body wins over the params.
        RequestBody explicit = new RequestBody("text/plain", new byte[]{'x'});
        request.setBody(explicit);
        assertEquals(explicit, ((SimpleRequest) request.toRequest()).body);
    }

    @Test
    public void expectContinueIsReadIgnoringCase() {
        DeleteRequest request = new DeleteRequest("https://community.example/a");
        assertFalse(request.expectsContinue());
        request.addHeader("expect", "100-Continue");
        assertTrue(request.expectsContinue());
    }

    @Test
    public void errorStatusConsumesTheEntityAndThrows() throws Exception {
        ResponseBodyConverter<String> converter = new ResponseBodyConverter<String>() {
            @Override
            public String readBody(ResponseContent entity) throws java.io.IOException {
                return new String(entity.getContent().readAllBytes(), StandardCharsets.UTF_8);
            }
        };
        assertEquals("ok", converter.handleResponse(result(200, "OK", "ok", new AtomicBoolean())));

        AtomicBoolean closed = new AtomicBoolean();
        try {
            converter.handleResponse(result(302, "Found", "moved", closed));
            fail("a status of 300 or above throws");
        } catch (HttpStatusException e) {
            assertEquals(302, e.statusCode);
            assertEquals("Found", e.reasonPhrase);
        }
        assertTrue("the entity is consumed before the exception", closed.get());
    }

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
                return () -> new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)) {
                    @Override
                    public void close() {
                        closed.set(true);
                    }
                };
            }
        };
    }
}
