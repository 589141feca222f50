/*
 * Returns, for each exception class, the (Throwable) -> Throwable function that
 * ExceptionConstructors.create builds for it, cached per class.
 */
package unnamed

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement

@IgnoreJRERequirement
internal object ExceptionMapper : ExceptionMapperBase() {
    /**
     * ClassValue runs computeValue on the first get for a class and returns the stored function on
     * later gets.
     */
    private val cache = object : ClassValue<(Throwable) -> Throwable>() {
        @Suppress("UNCHECKED_CAST")
        override fun computeValue(type: Class<*>?): (Throwable) -> Throwable =
            ExceptionConstructors.create(type as Class<out Throwable>)
    }

    override fun mapException(exception: Class<out Throwable>): (Throwable) -> Throwable =
        cache.get(exception)
}
