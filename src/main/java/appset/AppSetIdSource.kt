package appset

import tasks.Task

fun interface AppSetIdSource {
    /** Starts a fetch of the app set id. */
    fun fetch(): Task<*>
}
