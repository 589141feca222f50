/*
 * Checks UserAgentProvider's cache of the web-view user agent through its static field. An empty
 * or null field makes getUserAgent load WebSettings.getDefaultUserAgent, while a non-empty value
 * is returned unchanged.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserAgentProviderTest {

  @Test
  public void loadsTheWebViewAgentOnceAndReloadsWhenEmpty() {
    Context context = ApplicationProvider.getApplicationContext();
    UserAgentProvider.userAgent = "";
    String agent = UserAgentProvider.getUserAgent(context);
    assertFalse(TextUtils.isEmpty(agent));
    assertEquals(WebSettings.getDefaultUserAgent(context), agent);

    UserAgentProvider.userAgent = "cached/1.0";
    assertEquals("cached/1.0", UserAgentProvider.getUserAgent(context));

    // A null field triggers a reload, giving the same agent as the first load.
    UserAgentProvider.userAgent = null;
    assertEquals(agent, UserAgentProvider.getUserAgent(context));
  }
}
