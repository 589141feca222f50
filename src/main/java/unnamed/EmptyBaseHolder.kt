/*
 * A concrete BaseHolder subclass that adds no members or behavior.
 */
package unnamed

internal class EmptyBaseHolder : BaseHolder()
