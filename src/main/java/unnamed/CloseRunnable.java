/*
 * Runs on the UI thread after a close is recorded, and reports action code 2 with the card's
 * position and page data to the holder's listener.
 */
package unnamed;

public class CloseRunnable implements Runnable {
    public final RecordCloseCallback callback;

    public CloseRunnable(RecordCloseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.clickListener.holder
                .listener.onAction(2,
                callback.clickListener.position, callback.clickListener.holder.pageBean);
    }
}
