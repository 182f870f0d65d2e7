/*
 * Plain holders for the HTTP layer: a server's host and port, a URL's host and port, a listener
 * with a no-op default, and client timeouts in milliseconds with retry and redirect flags.
 */
package http

import concurrent.JobRunner

class ServerAddress(val host: String, val port: Int)

class WebUrl(val host: String, val port: Int)

/** Told of a connection pool's events; NONE ignores them. */
interface PoolListener {
    companion object {
        @JvmField
        val NONE: PoolListener = object : PoolListener {}
    }
}

class ClientSettings(
    val jobRunner: JobRunner,
    val connectTimeoutMs: Int,
    val readTimeoutMs: Int,
    val writeTimeoutMs: Int,
    val callTimeoutMs: Int,
    val pingIntervalMs: Int,
    val retryOnConnectionFailure: Boolean,
    val followRedirects: Boolean,
    val delegate: Any?,
)
