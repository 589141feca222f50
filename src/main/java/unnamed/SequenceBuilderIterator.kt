package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

private const val STATE_NOT_READY = 0
private const val STATE_READY = 1
private const val STATE_DONE = 2
private const val STATE_FAILED = 3

/**
 * Runs a sequence builder block step by step: asking for the next value resumes the block until
 * it yields one or ends.
 */
internal class SequenceBuilderIterator<T> : SequenceBuilderScope<T>(), Iterator<T>, Continuation<Unit> {
    private var state = STATE_NOT_READY
    private var nextValue: T? = null
    private var nextStep: Continuation<Unit>? = null

    /** Sets the step that starts the block. */
    fun setNextStep(step: Continuation<Unit>) {
        nextStep = step
    }

    override fun hasNext(): Boolean {
        while (true) {
            when (state) {
                STATE_NOT_READY -> {}
                STATE_READY -> return true
                STATE_DONE -> return false
                else -> throw IllegalStateException("Iterator has failed.")
            }
            // Marked failed while the block runs: if it throws, the iterator stays failed.
            state = STATE_FAILED
            val step = nextStep!!
            nextStep = null
            step.resumeWith(kotlin.Result.success(Unit))
        }
    }

    override fun next(): T {
        if (!hasNext()) throw NoSuchElementException()
        state = STATE_NOT_READY
        @Suppress("UNCHECKED_CAST")
        val result = nextValue as T
        nextValue = null
        return result
    }

    override suspend fun yield(value: T) {
        nextValue = value
        state = STATE_READY
        return suspendCoroutineUninterceptedOrReturn { c ->
            nextStep = c
            COROUTINE_SUSPENDED
        }
    }

    /** The block has ended. */
    override fun resumeWith(result: kotlin.Result<Unit>) {
        result.getOrThrow()
        state = STATE_DONE
    }

    override val context: CoroutineContext
        get() = EmptyCoroutineContext
}
