/*
 * Runs a three-argument block with a receiver and acts as its own continuation, so a finished step
 * records its outcome in result rather than resuming a caller. completion starts as this, and
 * result starts as COROUTINE_SUSPENDED. initialize swaps in a different completion and receiver.
 * resumeWith clears completion and stores the Result.
 */
package util

import kotlin.jvm.functions.Function3
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/** Continuation that stores the outcome of a step instead of resuming a caller. */
internal class SuspendBlockContinuation<in T, R>(
    val block: Function3<BaseCoroutine<@UnsafeVariance T, R>, T, Continuation<R>, Any?>,
    receiver: T
) : BaseCoroutine<T, R>(), Continuation<R> {

    var completion: Continuation<Any?>? = this as Continuation<Any?>

    override val context: CoroutineContext
        get() = EmptyCoroutineContext

    var result: Any? = COROUTINE_SUSPENDED

    var receiver: Any? = receiver

    public override fun initialize(receiver: T, completion: Continuation<R>) {
        this.completion = completion as Continuation<Any?>
        this.receiver = receiver as Any?
    }

    override fun resumeWith(result: Result<R>) {
        // A null completion together with a non-suspended result marks the step as finished.
        completion = null
        this.result = result
    }
}
