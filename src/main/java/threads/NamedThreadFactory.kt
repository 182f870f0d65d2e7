package threads

import java.util.concurrent.ThreadFactory

/** Makes threads named [name], daemons when [daemon] is set. */
class NamedThreadFactory(private val name: String, private val daemon: Boolean) : ThreadFactory {
    override fun newThread(runnable: Runnable): Thread = Thread(runnable, name).also { it.isDaemon = daemon }
}
