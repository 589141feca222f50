/*
 * Compile-time constants: debugging switched off, a release build type, and a package-name string.
 */
package unnamed;

/**
 * Build constants of this module.
 */
public final class BuildConfigConstants
{
    public static final boolean DEBUG_ENABLED = false;

    public static final String BUILD_TYPE = "release";
    public static final String PANEL_PACKAGE_NAME = "com.support.panel";
}
