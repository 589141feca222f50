/*
 * Runs the wrapped Runnable while runner holds the current thread. On failure it clears runner,
 * disposes the task, reports the error to ErrorPlugins and rethrows it.
 */
package unnamed;

public final class DisposableRunnable extends AbstractDirectTask implements Runnable {

    private static final long serialVersionUID = 1811839108042568751L;

    public DisposableRunnable(Runnable run) {
        super(run);
    }

    @Override
    public void run() {
        // 记录工作线程
        runner = Thread.currentThread();
        try {
            runnable.run();
            runner = null;
        } catch (Throwable ex) {
            runner = null;
            dispose();
            ErrorPlugins.onError(ex);
            throw ex;
        }

    }
}
