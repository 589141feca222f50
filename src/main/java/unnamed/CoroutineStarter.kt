package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Starting suspend blocks by hand.
 */
internal object CoroutineStarter {
    /**
     * A continuation that, when resumed, runs [block] with [receiver] and [completion]; a block
     * that finishes without suspending hands its result to [completion] at once.
     */
    fun <R, T> createCoroutineUnintercepted(
        block: TwoArgFunction<R, Continuation<T>, Any?>,
        receiver: R,
        completion: Continuation<T>
    ): Continuation<Unit> = object : Continuation<Unit> {
        override val context: CoroutineContext
            get() = completion.context

        override fun resumeWith(result: kotlin.Result<Unit>) {
            val outcome = try {
                result.getOrThrow()
                block.invoke(receiver, completion)
            } catch (e: Throwable) {
                completion.resumeWith(kotlin.Result.failure(e))
                return
            }
            if (outcome !== COROUTINE_SUSPENDED) {
                @Suppress("UNCHECKED_CAST")
                completion.resumeWith(kotlin.Result.success(outcome as T))
            }
        }
    }
}
