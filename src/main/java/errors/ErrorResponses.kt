package errors

import core.ApiProvider
import io.reactivex.functions.Function
import response.ApiResponse

/** The failed response for an error, as ApiProvider.errorHandler makes it. */
class ErrorResponses {
    companion object {
        fun <T> fallback(): Function<Throwable, ApiResponse<T>> = ApiProvider.errorHandler()
    }
}
