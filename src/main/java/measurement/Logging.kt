package measurement

import android.util.Log

/** Writes to android.util.Log at [priority] under the tag "Measurement", [prefix] before each message. */
class LogChannel(private val priority: Int, private val prefix: String = "") {
    fun logMessage(message: String) {
        Log.println(priority, "Measurement", prefix + message)
    }

    fun logWithArg(arg: Any?, message: String) = logMessage("$message: $arg")

    fun logWithTwoArgs(arg1: Any?, message: String, arg2: Any?) = logMessage("$message: $arg1, $arg2")

    fun logWithThreeArgs(message: String, arg1: Any?, arg2: Any?, arg3: Any?) = logMessage("$message: $arg1, $arg2, $arg3")
}

class Logger {
    val info = LogChannel(Log.INFO)
    val error = LogChannel(Log.ERROR)
    val serviceError = LogChannel(Log.ERROR, "Service: ")
    val internalError = LogChannel(Log.ERROR, "Internal: ")
    val warning = LogChannel(Log.WARN)
    val serviceWarning = LogChannel(Log.WARN, "Service: ")
    val internalWarning = LogChannel(Log.WARN, "Internal: ")
    val verbose = LogChannel(Log.VERBOSE)
    val debug = LogChannel(Log.DEBUG)
}

interface LoggingComponent {
    fun logger(): Logger
}

open class LoggingService : LoggingComponent {
    private val logger = Logger()

    override fun logger() = logger
}

/** The channel case for each log level ordinal (VERBOSE, DEBUG, INFO, WARN, ERROR): 1 info, 2 error, 3 warning, 4 verbose, 0 debug. */
object LogLevelSwitch {
    @JvmField
    val mapping = intArrayOf(4, 0, 1, 3, 2)
}
