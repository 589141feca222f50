/*
 * Fixed build constants: a release build with debugging off, plus the application identifier.
 */
package unnamed;

public final class BuildConfig3 {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.blockinject";
  public static final String BUILD_TYPE = "release";

}
