/*
 * Starts a suspend lambda with a receiver on the current thread. startCoroutine delivers every
 * outcome to a completion continuation. runCancellable runs the block inside a ScopeCoroutine and
 * returns one of three outcomes to its caller: the value, a suspension marker or a thrown failure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.jvm.internal.probeCoroutineResumed
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.DispatchException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

public fun <R, T> (suspend R.() -> T).startCoroutine(receiver: R, completion: Continuation<T>) {
    val actualCompletion = probeCoroutineCreated(completion)
    val result = try {
        val context = actualCompletion.context
        // The thread context is installed only for the synchronous first step, and finally
        // restores it even when the block throws.
        val oldState = updateThreadContext(context, null)
        try {
            probeCoroutineResumed(actualCompletion)
            this.startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, oldState)
        }
    } catch (e: Throwable) {
        // A DispatchException is unwrapped, so the completion receives the underlying cause rather
        // than the wrapper.
        val cause = if (e is DispatchException) e.cause else e
        actualCompletion.resumeWith(Result.failure(cause))
        return
    }
    // COROUTINE_SUSPENDED means the block will resume the completion itself later; any other value
    // is the finished result and is delivered at once.
    if (result !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resumeWith(Result.success(result as T))
    }
}

internal fun <T, R> runCancellable(cont: ScopeCoroutine<T>, receiver: R, block: suspend R.() -> T): Any? =
    cont.runAndAwait(true, receiver, block)

private fun <T, R> ScopeCoroutine<T>.runAndAwait(mayRethrow: Boolean, receiver: R, block: suspend R.() -> T): Any? {
    var result: Any? = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: DispatchException) {
        this.resumeWithFailure(e)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val resumeState = this.makeCompletingOnce(result)
    // Children are still running; the result is delivered later
    if (resumeState === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    this.afterCompletionUndispatched()
    if (resumeState is CompletedExceptionally) {
        // runCancellable passes mayRethrow true, so any exceptional final state is thrown; with
        // false, only this coroutine's own timeout is held back, and then the block's own failure,
        // if any, is thrown instead.
        if (mayRethrow || isNotOwnTimeout(resumeState.cause)) throw resumeState.cause
        if (result is CompletedExceptionally) throw result.cause
    } else {
        result = resumeState.unboxState()
    }
    return result
}

// Completes the coroutine with the dispatch failure and rethrows its cause
private fun ScopeCoroutine<*>.resumeWithFailure(e: DispatchException): Nothing {
    makeCompleting(CompletedExceptionally(e.cause))
    throw e.cause
}

// True unless the exception is a timeout raised for this very coroutine
private fun ScopeCoroutine<*>.isNotOwnTimeout(e: Throwable): Boolean =
    e !is TimeoutCancellationException || e.coroutine !== this
