/*
 * Starts Robolectric with an application that registers one module, then checks two things. First,
 * the module's start stored this application as the context holder's context. Second, the
 * multi-language lookup reads the shared language map first and the app's string resource second.
 * A key with neither a map entry nor a resource (id 0) comes back with a "LOC_ERR:" prefix, and
 * formatted lookups replace the {0} placeholder from either source. The language map is static
 * state that every test shares, so it is cleared after each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.gartelin.base.BaseApplication;
import com.hk.ugc.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * App start: the modules the application registers are created and run; multi-language texts:
 * the server's language map wins over the app's own strings, which are the fallback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreStartAndLanguageTest.ModuleApp.class)
public class CoreStartAndLanguageTest {

    /** An application that registers the app's context module, as PictorialApp does. */
    public static class ModuleApp extends BaseApplication {
        @Override
        public void registerModules() {
            // The only registered module; the first test reads the context holder without
            // initialising it, so the value must come from this module's start.
            registerModule(AppModuleInit.class);
        }
    }

    @After
    public void clearLanguageMap() {
        AppState.langMap.clear();
    }

    @Test
    public void registeredModuleRunsAtStartAndHoldsTheApplicationContext() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, AppContextHolder.getContext());
    }

    @Test
    public void serverTextWinsAndAppStringIsTheFallback() {
        String appText = RuntimeEnvironment.getApplication().getString(R.string.netErrorTips);
        // With the map empty, the lookup falls back to the resource, so both sides hold the same
        // app text.
        assertEquals(appText, MultiLangManager.getString("netErrorTips", R.string.netErrorTips));

        AppState.langMap.put("netErrorTips", "server text");
        assertEquals("server text", MultiLangManager.getString("netErrorTips", R.string.netErrorTips));
    }

    @Test
    public void unknownKeyAndResourceGiveTheMarkedKey() {
        // Resource id 0 stands for no resource, so nothing backs the key and the marked key is
        // returned.
        assertEquals("LOC_ERR:noSuchKey", MultiLangManager.getString("noSuchKey", 0));
    }

    @Test
    public void formattedTextReplacesThePlaceholder() {
        assertEquals("3 selected", MultiLangManager.getFormattedString("has_select_some", R.string.has_select_some, "3"));
        AppState.langMap.put("has_select_some", "{0} selected");
        // Passing id 0 here proves the text comes from the map entry, with {0} replaced by "3".
        assertEquals("3 selected", MultiLangManager.getFormattedString("has_select_some", 0, "3"));
    }
}
