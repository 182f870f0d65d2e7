package coroutines

import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation

/** A suspended caller waiting for a value: resumed with a result, or cancelled. */
class CancellableWaiter<T>(private val continuation: Continuation<T>) {
    fun cancel(cause: Throwable?) {
        continuation.resumeWith(Result.failure(CancellationException("Waiting was cancelled").also { it.initCause(cause) }))
    }

    fun resumeWith(result: Result<T>) {
        continuation.resumeWith(result)
    }
}
