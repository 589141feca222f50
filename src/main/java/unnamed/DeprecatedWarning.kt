/*
 * Opt-in marker for functions; unopted uses warn but still compile.
 */
package unnamed

@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
internal annotation class DeprecatedWarning
