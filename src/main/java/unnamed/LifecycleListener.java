/*
 * Callback pair telling a listener when something starts and when it ends.
 */
package unnamed;

public interface LifecycleListener {
  void onStart();

  void onEnd();
}
