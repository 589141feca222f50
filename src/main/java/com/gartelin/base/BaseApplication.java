package com.gartelin.base;

import android.app.Application;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApplicationModule;

/**
 * Application base that starts the app's modules. The subclass names its module classes in
 * {@link #registerModules()}; at onCreate each is created (public no-argument constructor) and
 * initialised with this application, in registration order. Memory, configuration and terminate
 * callbacks are handed on to every module.
 */
public abstract class BaseApplication extends Application {
    private final List<ApplicationModule> modules = new ArrayList<>();

    /** Calls {@link #registerModule} for each module class of the app. */
    public abstract void registerModules();

    public final void registerModule(Class<? extends ApplicationModule> moduleClass) {
        try {
            modules.add(moduleClass.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create module " + moduleClass.getName(), e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerModules();
        for (ApplicationModule module : modules) {
            module.attach(this);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (ApplicationModule module : modules) {
            module.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        for (ApplicationModule module : modules) {
            module.onTrimMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (ApplicationModule module : modules) {
            module.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onTerminate() {
        for (ApplicationModule module : modules) {
            module.onTerminate();
        }
        super.onTerminate();
    }
}
