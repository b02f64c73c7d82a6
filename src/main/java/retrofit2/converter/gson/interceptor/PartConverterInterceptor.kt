/*
 * Supplies a converter for multipart parameters whose type is a primitive class, String or any
 * CharSequence. The converter sends the value's text as a part body with no media type. For any
 * other type, or outside multipart requests, proceed returns null.
 */
package retrofit2.converter.gson.interceptor

import java.lang.annotation.Annotation
import java.lang.reflect.Type

import okhttp3.RequestBody

import retrofit2.Converter
import retrofit2.Retrofit

class PartConverterInterceptor: ConverterInterceptor<RequestBody> {
    // Primitive and text values of multipart requests are sent as plain parts
    override fun proceed(type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>, retrofit: Retrofit, isMultiPart : Boolean): Converter<*, RequestBody>? {
        return if (
            isMultiPart
            && (
                    (type is Class<*> && type.isPrimitive)
                    || String::class.java == type
                    || (type is Class<*> && String::class.java.isAssignableFrom(type))
                    || CharSequence::class.java == type
                    || (type is Class<*> && CharSequence::class.java.isAssignableFrom(type))
            )
        ) {
            PartConverter
        } else null
    }

    private object PartConverter: Converter<Any, RequestBody> {
        override fun convert(value: Any?): RequestBody {
            // A null value is sent as the text "null", because Kotlin's toString on a null
            // receiver returns that.
            return RequestBody.create(null, value.toString())
        }
    }
}
