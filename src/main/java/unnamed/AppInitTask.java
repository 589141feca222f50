/*
 * Application module whose init step passes the application to ModuleInitializer and whose
 * termination step does nothing.
 */
package unnamed;

import com.gartelin.base.BaseApplication;

public class AppInitTask extends ApplicationModule {

    public static final String TAG = "eg4";

    @Override
    public void init(BaseApplication application) {
        ModuleInitializer.init(application);
    }

    @Override
    public void onTerminate() {

    }
}
