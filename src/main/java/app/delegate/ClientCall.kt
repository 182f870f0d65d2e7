package app.delegate

/** A call made on a connected service client; completion is told when it is done. */
interface ClientCall {
    fun accept(client: Any?, completion: Any?)
}
