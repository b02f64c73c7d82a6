package api

import resource.Resource
import response.ApiResponse

/** The result of a one-off request: its data when the answer succeeded, else its message as the error. */
internal fun <T> resourceOf(response: ApiResponse<*>, data: () -> T?): Resource<T> =
    if (response.isSuccessful) Resource.Builder<T>().success(data()).finished(true).build()
    else Resource.Builder<T>().error(RuntimeException(response.msg)).build()
