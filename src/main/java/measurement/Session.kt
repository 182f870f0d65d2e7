/*
 * Declares what a measurement session uses from its host: the service, thread and init checks,
 * stored preferences and an event sink, plus callback contracts for session expiry, event
 * recording and reporting. SessionPreferences keeps its flag, times, id and referrer in atomic
 * holders, so each can be read and set from several threads without a lock.
 */
package measurement

import android.os.Bundle
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

/** What a measurement session needs from its host. */
interface SessionComponent : LoggingComponent {
    val service: Any?

    fun checkOnWorkerThread()

    fun checkInitialized()

    fun preferences(): SessionPreferences

    fun events(): SessionEvents
}

/** Stored session state; a session expires after [timeoutMs] without activity. */
class SessionPreferences(private val timeoutMs: Long) {
    val sessionPending = AtomicBoolean()
    val lastActiveTime = AtomicLong()
    val sessionId = AtomicLong()
    val referrer = AtomicReference<String?>()

    /**
     * The comparison is strictly greater: with a 1000 ms timeout and last activity at 5000, a time
     * of 6000 is still live and 6001 is expired.
     */
    fun isSessionExpired(nowMs: Long): Boolean = nowMs - lastActiveTime.get() > timeoutMs
}

interface SessionEvents {
    fun setUserProperty(timeMs: Long, value: Long, origin: String, name: String)

    fun logEvent(origin: String, name: String, params: Bundle, timeMs: Long)
}

fun interface SessionTracker {
    fun onSessionExpired()
}

interface MeasurementService {
    fun isEnabled(): Boolean

    fun sessionTracker(): SessionTracker
}

/** The measurement service's helper a delegate of kind 6 holds. */
interface ServiceHelper

interface EventRecorder {
    fun logEventDirect(origin: String, name: String, params: Bundle?, ephemeral: Boolean, direct: Boolean, timeMs: Long)
}

fun interface EventReporter {
    fun onEvent(origin: String?, name: String?, params: Bundle?)
}
