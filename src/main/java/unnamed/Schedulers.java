package unnamed;

/**
 * Factory methods for {@link TaskScheduler} instances
 * such as {@link #defaultScheduler()}, {@link #secondaryScheduler}.
 */
public class Schedulers {


    public static TaskScheduler defaultScheduler() {
        // Returns the engine's shared scheduler. newScheduler builds a fresh one on every call.
        return Engine.getInstance().getScheduler();
    }


    public static TaskScheduler newScheduler() {
        return new FactoryTaskScheduler(new DefaultSchedulerFactory());
    }


    public static TaskScheduler newSchedulerFrom(final SchedulerFactory schedulerFactory) {
        return new FactoryTaskScheduler(schedulerFactory);
    }


    public static  TaskScheduler secondaryScheduler() {
        // Taken from the engine's secondary instance, not the default scheduler.
        return Engine.getInstance().getSecondary().getScheduler();
    }


    /** The background pool: the engine's shared scheduler. */
    public static TaskScheduler io() {
        return defaultScheduler();
    }

    public static Engine engine() {
        return Engine.getInstance();
    }
}
