package unnamed;

/** Makes the {@link Scheduler} a new {@link FactoryTaskScheduler} runs its tasks on. */
public interface SchedulerFactory {
    Scheduler create();
}
