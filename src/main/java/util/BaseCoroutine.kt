package util

import kotlin.coroutines.Continuation

/**
 * A suspendable block run on a receiver: [initialize] hands it the receiver and the
 * continuation to resume with the block's result.
 */
internal abstract class BaseCoroutine<in T, R> {
    abstract fun initialize(receiver: T, completion: Continuation<R>)
}
