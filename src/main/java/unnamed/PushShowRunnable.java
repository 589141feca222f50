/*
 * Second step in showing a push: hands the stored PushInfo to the fragment's dispatchPushInfo.
 */
package unnamed;

public class PushShowRunnable implements Runnable {
    public final PushInfoRunnable localInfoRunnable;
    public PushShowRunnable(PushInfoRunnable localPushrunnable) {
        this.localInfoRunnable = localPushrunnable;
    }
    @Override
    public void run() {
        localInfoRunnable.fragment.dispatchPushInfo(localInfoRunnable.info);
    }
}
