/*
 * A coroutine that hands its completion state, passed through recoverResult, to a wrapped delegate
 * continuation. dispatchResume resumes the delegate as a cancellable resume through its
 * interceptor, while resumeDelegate calls the delegate's resumeWith directly. For stack traces,
 * the delegate serves as the caller frame whenever it is a CoroutineStackFrame.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

internal open class ResumableContinuation<T>(
    context: CoroutineContext,
    @JvmField val delegate: Continuation<T>
) : BaseCoroutine<T>(context, true, true), CoroutineStackFrame {

    /**
     * This returns null when the coroutine has no parent handle.
     */
    fun getParentJob(): Job? = getParentHandle()?.parent

    final override fun isResumeDeferred(): Boolean = true

    // resumes the delegate through its dispatcher
    override fun dispatchResume(state: Any?) {
        delegate.intercepted().resumeCancellableWith(recoverResult(state, delegate))
    }

    final override val callerFrame: CoroutineStackFrame?
        get() = delegate as? CoroutineStackFrame

    final override fun getStackTraceElement(): StackTraceElement? = null

    override fun resumeDelegate(state: Any?) {
        delegate.resumeWith(recoverResult(state, delegate))
    }
}
