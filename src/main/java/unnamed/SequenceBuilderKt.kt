/*
 * Builds lazy iterators and sequences from a suspending block; the STATE_ constants name iterator
 * states. Each iterator() call on the returned Sequence runs iterator2. iterator2 creates a fresh
 * SequenceBuilderIterator as both scope and completion and passes CoroutineStarter's coroutine to
 * setNextStep, so every iteration runs block anew.
 */
package unnamed

import kotlin.coroutines.Continuation

private const val STATE_UNSTARTED = 0
private const val STATE_YIELDED = 1
private const val STATE_RUNNING = 2
private const val STATE_SUSPENDED = 3
private const val STATE_DONE = 4
private const val STATE_FAILED = 5

@SinceKotlin("1.3")
internal fun <T> iterator2(block: TwoArgFunction<in SequenceBuilderScope<T>, in Continuation<Unit>, Any?>): Iterator<T> {
    // The builder iterator is both the block's scope and its completion.
    val iterator = SequenceBuilderIterator<T>()
    iterator.setNextStep(CoroutineStarter.createCoroutineUnintercepted(block, iterator, iterator))
    return iterator
}

/**
 * A wrapper for [Sequence] coroutine builder.
 */
@SinceKotlin("1.3")
internal fun <T> sequence(block: TwoArgFunction<in SequenceBuilderScope<T>, in Continuation<Unit>, Any?>): Sequence<T> =
    object : Sequence<T> {
        override fun iterator(): Iterator<T> = iterator2(block)
    }
