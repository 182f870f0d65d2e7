package connection

import collections.RingDeque
import concurrent.JobRunner
import http.ClientSettings
import http.PoolListener
import http.ServerAddress
import http.WebUrl
import java.io.IOException
import java.util.concurrent.TimeUnit

/** A connection that a pool can keep and hand out again. */
interface PooledConnection

/** One way of connecting. A step's result is a follow-up attempt, a failure, or neither when it went well. */
interface ConnectAttempt {
    class Result(val nextAttempt: ConnectAttempt?, val failure: Throwable?)

    fun isReady(): Boolean

    fun startConnect(): Result

    fun finishConnect(): Result

    fun toConnection(): PooledConnection
}

interface ConnectPlanner {
    fun isCanceled(): Boolean

    @Throws(IOException::class)
    fun plan(): ConnectAttempt

    fun hasMoreRoutes(failedConnection: PooledConnection?): Boolean

    fun isSameHost(url: WebUrl): Boolean

    fun address(): ServerAddress

    fun deferredAttempts(): RingDeque<ConnectAttempt>
}

interface ConnectionFinder {
    @Throws(IOException::class)
    fun findConnection(): PooledConnection

    fun planner(): ConnectPlanner
}

/** Plans the attempts for [address]: deferred follow-up attempts first, then [routes] in order. */
class DefaultConnectPlanner(val call: Call, val address: ServerAddress, private val routes: Iterator<ConnectAttempt>) {
    fun interface Call {
        fun isCanceled(): Boolean
    }

    val deferredAttempts = RingDeque<ConnectAttempt>()

    fun hasMoreRoutes(failedConnection: PooledConnection?): Boolean = deferredAttempts.isNotEmpty() || routes.hasNext()

    fun isSameHost(url: WebUrl): Boolean = url.host == address.host && url.port == address.port

    @Throws(IOException::class)
    fun createPlan(): ConnectAttempt =
        deferredAttempts.pollFirst() ?: if (routes.hasNext()) routes.next() else throw IOException("No more routes to " + address.host)
}

/** Keeps up to [maxIdleConnections] idle connections for [keepAlive] [timeUnit]s. */
class ConnectionPoolImpl(
    val jobRunner: JobRunner,
    val maxIdleConnections: Int,
    val keepAlive: Long,
    val timeUnit: TimeUnit,
    val listener: PoolListener,
    val settings: ClientSettings,
)
