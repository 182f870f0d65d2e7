package flow

/** Receives the values of a flow. */
interface Collector {
    suspend fun emit(value: Any?)
}

interface Collectable {
    suspend fun collect(collector: Collector)
}
