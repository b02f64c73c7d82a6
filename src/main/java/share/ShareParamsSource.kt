/*
 * Describes shared content; icon() and url() default to shareImage() and shareUrl.
 */
package share

/** What a share sends: a title, a text, the page and its image. */
interface ShareParamsSource {
    val title: String?
    val desc: String?
    val shareUrl: String?

    fun shareImage(): String?

    fun icon(): String? = shareImage()

    fun url(): String? = shareUrl
}
