/*
 * Carries the outcome of one request to its observers. Builder assembles it, starting as
 * unsuccessful, without data, unfinished and without error.
 */
package resource

/**
 * One result of a request: its data when it succeeded, its error when it failed, and isFinished
 * when nothing more is to come (the last page of a list, or a request that needs no second run).
 */
class Resource<T>(
    val success: Boolean,
    val data: T?,
    val isFinished: Boolean,
    val error: Throwable?,
) {
    val isSuccess: Boolean get() = success

    class Builder<T> {
        private var success = false
        private var data: T? = null
        private var finished = false
        private var error: Throwable? = null

        fun success(data: T?) = apply {
            success = true
            this.data = data
            error = null
        }

        fun finished(finished: Boolean) = apply { this.finished = finished }

        /**
         * Leaves data as it was, so error() after success() gives a failure that still holds the
         * earlier data.
         */
        fun error(e: Throwable) = apply {
            success = false
            error = e
        }

        fun build() = Resource(success, data, finished, error)
    }
}
