package unnamed

import java.lang.reflect.Constructor

/**
 * Builds exceptions of a given class through its public constructors.
 */
internal object ExceptionConstructors {

    /**
     * A function that makes a new exception of [type] carrying the given exception as its cause
     * (and its message, where the constructor takes one). It uses the first of these public
     * constructors that [type] has: (String, Throwable), (Throwable), (String), (). When [type]
     * has none of them, or the constructor fails, the function gives back the exception it got.
     */
    fun create(type: Class<out Throwable>): (Throwable) -> Throwable {
        val constructors = type.constructors
        val make: ((Throwable) -> Throwable)? =
            find(constructors, String::class.java, Throwable::class.java)?.let { c -> { e -> c.newInstance(e.message, e) as Throwable } }
                ?: find(constructors, Throwable::class.java)?.let { c -> { e -> c.newInstance(e) as Throwable } }
                ?: find(constructors, String::class.java)?.let { c -> { e -> (c.newInstance(e.message) as Throwable).also { it.initCause(e) } } }
                ?: find(constructors)?.let { c -> { e -> (c.newInstance() as Throwable).also { it.initCause(e) } } }
        if (make == null) return { e -> e }
        return { e ->
            try {
                make(e)
            } catch (failure: Exception) {
                e
            }
        }
    }

    private fun find(constructors: Array<Constructor<*>>, vararg parameters: Class<*>): Constructor<*>? =
        constructors.firstOrNull { it.parameterTypes.contentEquals(parameters) }
}
