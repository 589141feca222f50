/*
 * Declares getting and setting a value, plus a PendingOp-aware update returning a nullable
 * ResumeToken.
 */
package unnamed

interface MutableStateContract<E> {

    fun getValue(): Any

    fun setValue(value: E)

    fun updateValue(
        value: E,
        otherOp: OperationNode.PendingOp?
    ): ResumeToken?
}
