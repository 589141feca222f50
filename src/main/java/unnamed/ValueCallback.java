/*
 * Receives a ContentDataBean through either an accepted or a rejected callback.
 */
package unnamed;

public interface ValueCallback {
    void onRejected(ContentDataBean contentDataBean);

    void onAccepted(ContentDataBean contentDataBean);
}
