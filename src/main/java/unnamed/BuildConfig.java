package unnamed;

/**
 * Build constants of a library module (its defaults are {@link DefaultBuildConfig}).
 */
public class BuildConfig {
}
