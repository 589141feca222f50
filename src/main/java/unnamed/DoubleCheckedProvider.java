package unnamed;

/**
 * A {@link CookieSpecProvider} that lazily creates a single shared {@link CookieSpec}. Uses double-checked locking.
 */
@Contract(threading = ThreadingBehavior.IMMUTABLE)
public class DoubleCheckedProvider implements CookieSpecProvider {
  /**
   * volatile so the unsynchronized first read sees a fully constructed IgnoreSpec and never a partly
   * built one.
   */
  public volatile CookieSpec instance;

  /**
   * Returns the shared {@link CookieSpec}, creating it on first use.
   */
  @Override
  public CookieSpec create(HttpContext context){
    // context is not used: every caller gets the same instance.
    if(this.instance == null) {
      synchronized (this) {
        if(this.instance == null) {
          this.instance = new IgnoreSpec();
        }
      }
    }
    return this.instance;
  }
}
