/*
 * Schedulers hand out workers that run Runnables now or after a delay and return a Disposable3 to
 * cancel them. ExecutorScheduler workers keep a set of their pending tasks and pass due tasks
 * through a queue drained by one pool task at a time; LooperScheduler workers post messages tagged
 * with the worker to a Handler. Both workers turn schedule into a no-op once disposed, and
 * scheduleDirect wraps a single task in a throwaway worker. The io and main instances are built
 * lazily in a holder class.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashSet;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs work for subscribeOn/observeOn and the timed operators. {@link #io()} runs on a pool of
 * background threads, {@link #mainThread()} on Android's main looper.
 */
public abstract class Scheduler {

    /** A worker runs its tasks one after another, in the order they were scheduled. */
    public abstract Worker createWorker();

    /**
     * Wall-clock time converted down from millis, so SECONDS truncates 1500 ms to 1.
     */
    public long now(TimeUnit unit) {
        return unit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
    }

    public Disposable3 scheduleDirect(Runnable run) {
        return scheduleDirect(run, 0L, TimeUnit.NANOSECONDS);
    }

    /** Runs one task on a fresh worker, which is released when the task ends. */
    public Disposable3 scheduleDirect(final Runnable run, long delay, TimeUnit unit) {
        // A new worker per call; disposing it in finally releases it even when the task throws,
        // and returning it lets the caller cancel the pending task.
        final Worker worker = createWorker();
        worker.schedule(() -> {
            try {
                run.run();
            } finally {
                worker.dispose();
            }
        }, delay, unit);
        return worker;
    }

    public abstract static class Worker implements Disposable3 {
        public Disposable3 schedule(Runnable run) {
            return schedule(run, 0L, TimeUnit.NANOSECONDS);
        }

        public abstract Disposable3 schedule(Runnable run, long delay, TimeUnit unit);

        public long now(TimeUnit unit) {
            return unit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        }
    }

    private static final class Holder {
        /**
         * Both fields are built together the first time io() or mainThread() reads one. The pool
         * has twice the processor count in threads, at least four: 8 cores give 16, 1 core gives
         * 4.
         */
        static final Scheduler IO = new ExecutorScheduler(newPool("RxIo-", Math.max(4, Runtime.getRuntime().availableProcessors() * 2)));
        static final Scheduler MAIN = new LooperScheduler(new Handler(Looper.getMainLooper()));
    }

    /** The shared background pool. */
    public static Scheduler io() {
        return Holder.IO;
    }

    /** Android's main thread. */
    public static Scheduler mainThread() {
        return Holder.MAIN;
    }

    static ScheduledExecutorService newPool(final String prefix, int threads) {
        final AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = r -> {
            Thread t = new Thread(r, prefix + count.incrementAndGet());
            // Daemon threads do not keep the JVM alive.
            t.setDaemon(true);
            return t;
        };
        ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(threads, factory);
        // Cancelled delayed tasks leave the pool's queue at once instead of staying until their
        // time.
        pool.setRemoveOnCancelPolicy(true);
        return pool;
    }

    /**
     * Runs tasks on a ScheduledExecutorService. A worker queues its due tasks and one pool task
     * runs them in turn, so they never overlap and keep the order they became due in.
     */
    public static final class ExecutorScheduler extends Scheduler {
        final ScheduledExecutorService executor;

        public ExecutorScheduler(ScheduledExecutorService executor) {
            this.executor = executor;
        }

        @Override
        public Worker createWorker() {
            return new ExecutorWorker(executor);
        }

        static final class ExecutorWorker extends Worker implements DisposableParent {
            final ScheduledExecutorService executor;
            final Set<Disposable3> tasks = new HashSet<>();
            /** Due tasks, drained by one pool task at a time so they run in order. */
            final Queue<ScheduledRunnable> queue = new ConcurrentLinkedQueue<>();
            final AtomicInteger wip = new AtomicInteger();
            volatile boolean disposed;

            ExecutorWorker(ScheduledExecutorService executor) {
                this.executor = executor;
            }

            @Override
            public Disposable3 schedule(final Runnable run, long delay, TimeUnit unit) {
                if (disposed) {
                    return ErrorHandler.INSTANCE;
                }
                // The wrapper checks disposed again when the task runs, so work scheduled before
                // dispose does not run after it.
                ScheduledRunnable task = new ScheduledRunnable(() -> {
                    if (!disposed) {
                        run.run();
                    }
                }, this);
                // add fails if dispose ran since the check above; the task is then already
                // disposed.
                if (!add(task)) {
                    return ErrorHandler.INSTANCE;
                }
                try {
                    if (delay <= 0L) {
                        enqueue(task);
                    } else {
                        // A delayed task joins the serial queue only when its delay ends; the pool
                        // future is kept on the task.
                        task.setFuture(executor.schedule(() -> enqueue(task), delay, unit));
                    }
                } catch (java.util.concurrent.RejectedExecutionException e) {
                    delete(task);
                    ErrorPlugins.onError(e);
                    return ErrorHandler.INSTANCE;
                }
                return task;
            }

            /** Queues a due task; the first one in starts the drain, which runs what is queued. */
            void enqueue(ScheduledRunnable task) {
                queue.offer(task);
                // wip counts enqueues the drain has not yet accounted for. Example: A takes wip
                // from 0 to 1 and starts the drain; B arrives during it, 1 to 2, with no new
                // drain; the drain subtracts 1, sees 1, polls B, then subtracts 1 to reach 0 and
                // ends.
                if (wip.getAndIncrement() == 0) {
                    executor.execute(() -> {
                        int missed = 1;
                        do {
                            for (ScheduledRunnable t; (t = queue.poll()) != null; ) {
                                // Tasks disposed while waiting in the queue are skipped.
                                if (!t.isDisposed()) {
                                    t.run();
                                }
                            }
                        } while ((missed = wip.addAndGet(-missed)) != 0);
                    });
                }
            }

            @Override
            public synchronized boolean add(Disposable3 d) {
                if (disposed) {
                    d.dispose();
                    return false;
                }
                tasks.add(d);
                return true;
            }

            @Override
            public synchronized boolean delete(Disposable3 d) {
                return tasks.remove(d);
            }

            @Override
            public void dispose() {
                Disposable3[] pending;
                // The set is copied and cleared under the lock, so a later add sees disposed and
                // rejects; the tasks are disposed after the lock is released.
                synchronized (this) {
                    if (disposed) {
                        return;
                    }
                    disposed = true;
                    pending = tasks.toArray(new Disposable3[0]);
                    tasks.clear();
                }
                for (Disposable3 d : pending) {
                    d.dispose();
                }
            }

            @Override
            public boolean isDisposed() {
                return disposed;
            }
        }
    }

    /** Posts tasks to a Handler (the main looper's for {@link #mainThread()}). */
    public static final class LooperScheduler extends Scheduler {
        final Handler handler;

        public LooperScheduler(Handler handler) {
            this.handler = handler;
        }

        @Override
        public Worker createWorker() {
            return new LooperWorker(handler);
        }

        static final class LooperWorker extends Worker {
            final Handler handler;
            volatile boolean disposed;

            LooperWorker(Handler handler) {
                this.handler = handler;
            }

            @Override
            public Disposable3 schedule(Runnable run, long delay, TimeUnit unit) {
                if (disposed) {
                    return ErrorHandler.INSTANCE;
                }
                PostedTask task = new PostedTask(handler, run);
                Message message = Message.obtain(handler, task);
                // The worker is the token, so dispose removes all of its pending tasks at once.
                message.obj = this;
                // unit.toMillis truncates and negatives clamp to 0, so a delay under 1 ms posts
                // without delay.
                handler.sendMessageDelayed(message, Math.max(0L, unit.toMillis(delay)));
                // If dispose ran between the first check and the send, its
                // removeCallbacksAndMessages may have missed this message, so it is removed here.
                if (disposed) {
                    handler.removeCallbacks(task);
                    return ErrorHandler.INSTANCE;
                }
                return task;
            }

            @Override
            public void dispose() {
                disposed = true;
                // Removes every pending message whose obj is this worker, which schedule sets on
                // each one.
                handler.removeCallbacksAndMessages(this);
            }

            @Override
            public boolean isDisposed() {
                return disposed;
            }
        }

        static final class PostedTask implements Runnable, Disposable3 {
            final Handler handler;
            final Runnable run;
            volatile boolean disposed;

            PostedTask(Handler handler, Runnable run) {
                this.handler = handler;
                this.run = run;
            }

            @Override
            public void run() {
                try {
                    run.run();
                } catch (Throwable e) {
                    ErrorPlugins.onError(e);
                }
            }

            @Override
            public void dispose() {
                // Removes this task from the handler's queue if it has not run yet.
                handler.removeCallbacks(this);
                disposed = true;
            }

            @Override
            public boolean isDisposed() {
                return disposed;
            }
        }
    }
}
