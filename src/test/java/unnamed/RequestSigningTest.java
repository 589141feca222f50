package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import androidx.test.core.app.ApplicationProvider;

import com.gartelin.pictorial.http.common.HeaderReq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The common request header signs each body: MD5 of message id, time stamp, key and body, so the
 * server can check that none of them changed on the way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestSigningTest {

    @Test
    public void headerSignsMessageIdTimeStampKeyAndBody() throws Exception {
        AppContextHolder.init(ApplicationProvider.getApplicationContext());
        String body = "{\"deviceOs\":0}";

        HeaderReq header = new HeaderReq().create(body);
        assertEquals(StringUtils.hash(header.messageID + header.timeStamp + "SIGN_KEY_PLACEHOLDER" + body), header.sign);
        assertEquals(32, header.sign.length());
        assertFalse(header.did.isEmpty());

        HeaderReq other = new HeaderReq().create("{\"deviceOs\":1}");
        assertNotEquals(StringUtils.hash(other.messageID + other.timeStamp + "SIGN_KEY_PLACEHOLDER" + body), other.sign);
        // The device id is made once and kept.
        assertEquals(header.did, other.did);
    }
}
