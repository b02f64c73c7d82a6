/*
 * Holds one article's fields and supplies its image for sharing: imageUrl and shareImage both
 * return imgUrl.
 */
package healthcare

import share.ShareParamsSource

/** An article of getArticleDetail: its title, summary, HTML content, image and share page. */
class HealthCareDetail(
    var id: String? = null,
    override var title: String? = null,
    override var desc: String? = null,
    var content: String? = null,
    var imgUrl: String? = null,
    override var shareUrl: String? = null,
) : ShareParamsSource {
    fun imageUrl(): String? = imgUrl

    override fun shareImage(): String? = imgUrl
}
