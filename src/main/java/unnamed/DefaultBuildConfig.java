/*
 * Subclass of BuildConfig that adds no members of its own.
 */
package unnamed;

public class DefaultBuildConfig extends BuildConfig {
}
