/*
 * Module start-up hook: init passes the application to AppContextHolder, and termination does
 * nothing.
 */
package unnamed;

import com.gartelin.base.BaseApplication;

/**
 * 以下为为各个模块提供 application 初始化入口
 */
public class AppModuleInit extends ApplicationModule {

    public static final String TAG = "zf4";

    @Override
    public void init(BaseApplication context) {
        AppContextHolder.init(context);
    }

    @Override
    public void onTerminate() {

    }
}
