/*
 * Contract for picking a request-body converter from a parameter's type, its annotations and
 * whether the request is multipart.
 */
package retrofit2.converter.gson.interceptor

import java.lang.annotation.Annotation
import java.lang.reflect.Type

import okhttp3.RequestBody

import retrofit2.Converter
import retrofit2.Retrofit

interface ConverterInterceptor<E : RequestBody> {
    /**
     * Returning null means this hook does not handle the type.
     */
    fun proceed(type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>, retrofit: Retrofit, isMultiPart : Boolean): Converter<*, E>?
}
