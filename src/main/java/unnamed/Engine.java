package unnamed;

/**
 * Where background work runs: the main engine's scheduler is the app's thread pool
 * ({@link ThreadPoolManager}); the secondary engine has a pool of its own, so its tasks do not
 * queue behind the app's.
 */
public final class Engine {
    private static final Engine MAIN = new Engine(ThreadPoolManager.getScheduler());

    private final TaskScheduler scheduler;

    private Engine(TaskScheduler scheduler) {
        this.scheduler = scheduler;
    }

    public static Engine getInstance() {
        return MAIN;
    }

    public TaskScheduler getScheduler() {
        return scheduler;
    }

    /** The secondary engine, made on first use. */
    public Engine getSecondary() {
        return Secondary.INSTANCE;
    }

    private static final class Secondary {
        static final Engine INSTANCE = new Engine(new FactoryTaskScheduler(new DefaultSchedulerFactory()));
    }
}
