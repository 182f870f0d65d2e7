package safeflow

import flow.Collector
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

/**
 * Passes values on to [collector] while its collection runs, only from the context it collects in;
 * an emission after releaseIntercepted() or from another context fails.
 */
class CheckedCollector(private val collector: Collector, private val collectContext: CoroutineContext) : Collector {
    private var released = false

    override suspend fun emit(value: Any?) {
        check(!released) { "Flow emitted after its collection finished" }
        check(coroutineContext == collectContext) { "Flow emitted from another context than its collector's" }
        collector.emit(value)
    }

    fun releaseIntercepted() {
        released = true
    }
}
