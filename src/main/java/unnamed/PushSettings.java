package unnamed;

/**
 * Access to the app's {@link StrategyController}, the one object that decides which picture plan
 * runs and pulls the lock-screen pictures; every getter returns that same instance.
 */
public class PushSettings {

    public static StrategyController getInstance() {
        return StrategyController.getInstance();
    }

    public static StrategyController get() {
        return getInstance();
    }

    public static StrategyController getController() {
        return getInstance();
    }

    public static StrategyController getStrategy() {
        return getInstance();
    }
}
