/*
 * Open ClassCastException subclass with no-argument and optional-message constructors.
 */
package unnamed

open class UnsafeCastException : ClassCastException {
    public constructor() : super()
    public constructor(message: String?) : super(message)
}
