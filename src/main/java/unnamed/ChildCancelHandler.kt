/*
 * When invoked, this passes the child the cancellation cause it derives from job through
 * parentCancelled, and ignores the cause argument.
 */
package unnamed

internal class ChildCancelHandler(
    @JvmField val child: CancellableContinuationImpl<*>
) : CancellingJobNode() {
    override fun invoke(cause: Throwable?) {
        child.parentCancelled(child.getContinuationCancellationCause(job))
    }
}
