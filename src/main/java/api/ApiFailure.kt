package api

/** A failed service call; [status] carries the service's status code. */
class ApiFailure(val status: Status) : Exception("Status code " + status.statusCode) {
    class Status(val statusCode: Int)
}
