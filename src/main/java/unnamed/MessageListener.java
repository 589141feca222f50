/*
 * Listener that receives a single string message on each call.
 */
package unnamed;

public interface MessageListener extends BaseListener {
    void onMessage(String msg);

}
