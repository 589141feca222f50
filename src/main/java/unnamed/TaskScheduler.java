package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * A {@link Scheduler} whose workers are {@link TaskHandle}s: handles that app code takes from
 * ThreadPoolManager, runs work on ({@link TaskHandle#execute}), repeats work on, and disposes.
 */
public class TaskScheduler extends Scheduler {
    public final Scheduler source;

    public TaskScheduler(Scheduler source) {
        this.source = source;
    }

    @Override
    public TaskHandle createWorker() {
        return new TaskHandle(source.createWorker());
    }

    /** Runs the task now and then every period until the returned disposable is disposed. */
    public Disposable3 schedulePeriodically(Runnable run, long initialDelay, long period, TimeUnit unit) {
        TaskHandle handle = createWorker();
        handle.schedulePeriodically(run, initialDelay, period, unit);
        return handle;
    }

    /**
     * A worker of a TaskScheduler. Its tasks run one after another; dispose cancels the pending
     * ones and stops repeating tasks.
     */
    public static class TaskHandle extends Scheduler.Worker {
        public final Scheduler.Worker worker;

        public TaskHandle(Scheduler.Worker worker) {
            this.worker = worker;
        }

        @Override
        public Disposable3 schedule(Runnable run, long delay, TimeUnit unit) {
            return worker.schedule(run, delay, unit);
        }

        public Disposable3 execute(Runnable run) {
            return schedule(run);
        }

        public Disposable3 then(Runnable run) {
            return schedule(run);
        }

        public Disposable3 schedule(Runnable run, long initialDelay, long period, TimeUnit unit) {
            return schedulePeriodically(run, initialDelay, period, unit);
        }

        /** Runs the task after initialDelay, then again every period after each run starts. */
        public Disposable3 schedulePeriodically(final Runnable run, long initialDelay, final long period, final TimeUnit unit) {
            final long periodNanos = unit.toNanos(period);
            return schedule(new Runnable() {
                @Override
                public void run() {
                    long start = System.nanoTime();
                    run.run();
                    if (!isDisposed()) {
                        long wait = Math.max(0L, periodNanos - (System.nanoTime() - start));
                        schedule(this, wait, TimeUnit.NANOSECONDS);
                    }
                }
            }, initialDelay, unit);
        }

        @Override
        public void dispose() {
            worker.dispose();
        }

        @Override
        public boolean isDisposed() {
            return worker.isDisposed();
        }
    }
}
