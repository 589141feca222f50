/*
 * Compile-time constants that mark this as a release library build with debugging off.
 */
package unnamed;

public final class BuildConfig2 {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.support.responsive";
  public static final String BUILD_TYPE = "release";
}
