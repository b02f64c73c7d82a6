/*
 * Turns File or Uri values into multipart form-data parts, either through a Retrofit converter for
 * multipart parameters of those exact types or through companion helpers called directly. Both
 * paths go through convertInternal, which resolves a Uri by its path, skips files that do not
 * exist, and names the part after the file. The converter wraps one part in a new MultipartBody.
 */
package retrofit2.converter.gson.interceptor

import android.net.Uri

import java.io.File
import java.lang.annotation.Annotation
import java.lang.reflect.Type

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class FilePartConverterInterceptor : ConverterInterceptor<MultipartBody> {
    override fun proceed(type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>, retrofit: Retrofit, isMultiPart : Boolean): Converter<*, MultipartBody>? {
        // Exact class equality, so subclasses of File do not match.
        return if (isMultiPart && (Uri::class.java == type || File::class.java == type)) {
            FilePartConverter
        } else null
    }

    private object FilePartConverter: Converter<Any, MultipartBody> {
        override fun convert(value: Any): MultipartBody? {
            // A missing file makes the converter return null rather than an empty body.
            val part = convertInternal(value) ?: return null
            return MultipartBody.Builder().addPart(part).build()
        }
    }

    companion object {
        fun convertPart(value: File) : MultipartBody.Part? {
            return convertInternal(value)
        }

        /**
         * Null or empty input gives null; files that are missing are dropped, so the result can be
         * shorter than the input, or empty.
         */
        fun convertPart(values: List<File>?) : List<MultipartBody.Part>? {
            if(values.isNullOrEmpty()) return null

            val parts = ArrayList<MultipartBody.Part>(values.size)
            for (value in values) {
                val part = convertInternal(value) ?: continue
                parts.add(part)
            }
            return parts
        }


        private fun <T> convertInternal(value: T) : MultipartBody.Part? {
            val file: File = when (value) {
                is File -> {
                    value
                }
                is Uri -> {
                    // The non-null assertion throws when the Uri has no path.
                    File(value.path!!)
                }
                else -> {
                    return null
                }
            }
            if(!file.exists()) return null

            val name = file.name
            // The file name is both field name and filename, so photo.jpg also drives the guessed
            // MIME type.
            return MultipartBody.Part.createFormData(
                name, name, RequestBody.create(MediaType.parse(GsonConverterFactory.guessMimeType(name)), file)
            )
        }
    }
}
