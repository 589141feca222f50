package unnamed;

import com.gartelin.base.BaseApplication;
import com.gartelin.pictorial.PictorialAppHost;

/**
 * Application module that starts the app's services: the push service of the feature host.
 */
public class AppServiceInit extends ApplicationModule {

    public static final String TAG = "AppServiceInit";

    @Override
    public void init(BaseApplication app) {
        new PictorialAppHost().init();
    }
}
