package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.gartelin.database.tables.MultiLangBean;
import com.hk.start.StartScreen;
import com.hk.stubserver.StubServer;
import com.hk.ugc.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Multi-language texts: the main screen's start fetches the server's language pack and keeps it
 * for the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiLangManagerTest {

    @After
    public void tearDown() {
        System.clearProperty(ServerHostInterceptor.PROPERTY);
        AppState.langMap.clear();
    }

    @Test
    public void startDownloadsTheServerLanguagePackAndStoresIt() throws Exception {
        System.setProperty(ServerHostInterceptor.PROPERTY, StubServer.start());
        // A new process: no API client held yet.
        RetrofitHelper.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        StartScreen.openMainScreen();

        List<MultiLangBean> stored = null;
        for (int i = 0; i < 500 && (stored == null || stored.isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            stored = new GenericDao<>(app, MultiLangBean.class).queryByField("langCode", "en");
        }
        assertEquals(1, stored.size());
        assertEquals(2, stored.get(0).getVersion());

        // The next start reads the stored pack: its texts win over the app's own.
        MultiLangManager.getInstance().init(null);
        assertEquals("Loading…", MultiLangManager.getString("loadingTips", R.string.loadingTips));
    }
}
