package concurrent

/** Runs the background jobs of connection pools; DEFAULT is the shared one. */
class JobRunner private constructor() {
    companion object {
        @JvmField
        val DEFAULT = JobRunner()
    }
}
