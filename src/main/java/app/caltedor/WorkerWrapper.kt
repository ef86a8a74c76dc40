/*
 * Suspends a coroutine until a ListenableFuture produces a result for a ListenableWorker. A future
 * that has already finished is read at once, and interrupts are set aside until the value arrives.
 * Otherwise a FutureListener is registered on the future through DirectExecutor with the
 * continuation. If the coroutine is cancelled, the worker is stopped when a stop reason is
 * available and the future is cancelled.
 */
package app.caltedor

import androidx.work.ListenableWorker
import androidx.work.impl.WorkerStoppedException
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import r1.DirectExecutor
import r1.WorkLog

internal val TAG = WorkLog.tagWithPrefix("WorkerWrapper")

internal suspend fun ListenableFuture<*>.awaitFuture(
    worker: ListenableWorker
): Any? {
    try {
        if (isDone) {
            return getUninterruptibly()
        }
    } catch (e: ExecutionException) {
        // Rethrows the underlying failure rather than its ExecutionException wrapper; a wrapper
        // with no cause raises NullPointerException from requireCause.
        throw e.requireCause()
    }
    // Passes the stop reason on to the worker and cancels the future when the coroutine is cancelled
    val cancelListener = object {

        fun onCancelled(e: Throwable?) {
            if (e is WorkerStoppedException) {
                worker.stop(e.stopReason)
            }
            // Runs for every cancellation cause; passing false requests cancellation without
            // interrupting a task that is already running.
            cancel(false)
        }
    }
    return suspendCancellableCoroutine { cont: CancellableContinuation<Any> ->
        addListener(
            FutureListener(
                future = this,
                continuation = cont
            ),
            DirectExecutor
        )
        cont.invokeOnCancellation(cancelListener::onCancelled)
    }
}

// Waits for the result through interruptions and restores the interrupt flag afterwards
private fun Future<*>.getUninterruptibly(): Any? {
    var interrupted = false
    try {
        while (true) {
            try {
                return this.get()
            } catch (e: InterruptedException) {
                interrupted = true
            }
        }
    } finally {
        if (interrupted) {
            Thread.currentThread().interrupt()
        }
    }
}

private fun ExecutionException.requireCause(): Throwable {
    return cause!!
}
