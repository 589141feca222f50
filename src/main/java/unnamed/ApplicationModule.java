/*
 * Base for a module tied to the application's lifecycle: attach rejects a null application and
 * then runs the subclass's init, while the other callbacks do nothing unless a subclass overrides
 * them.
 */
package unnamed;

import android.content.res.Configuration;

import com.gartelin.base.BaseApplication;

public abstract class ApplicationModule {
    public abstract void init(BaseApplication app);

    /**
     * init is reached only through this check, so a subclass never sees a null application.
     */
    public void attach(BaseApplication app) {
        if (app == null)
            throw new RuntimeException("Main Application can't be NULL!");

        init(app);
    }

    public void onLowMemory() {
    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void onTerminate() {
    }

    public void onTrimMemory() {
    }
}
