package unnamed;

/**
 * A {@link rz0} that lazily creates a single shared {@link mz0}. Uses double-checked locking.
 */
@Contract(threading = ThreadingBehavior.IMMUTABLE)
public class DoubleCheckedProvider implements rz0 {
  /**
   * volatile so the unsynchronized first read sees a fully constructed l83 and never a partly
   * built one.
   */
  public volatile mz0 instance;

  /**
   * Returns the shared {@link mz0}, creating it on first use.
   */
  @Override
  public mz0 b(k33 context){
    // context is not used: every caller gets the same instance.
    if(this.instance == null) {
      synchronized (this) {
        if(this.instance == null) {
          this.instance = new l83();
        }
      }
    }
    return this.instance;
  }
}
