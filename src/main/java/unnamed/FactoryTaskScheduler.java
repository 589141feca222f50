package unnamed;

/** A {@link TaskScheduler} over a scheduler of its own, made by the given factory. */
public final class FactoryTaskScheduler extends TaskScheduler {
    public FactoryTaskScheduler(SchedulerFactory factory) {
        super(factory.create());
    }
}
