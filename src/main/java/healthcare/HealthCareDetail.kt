package healthcare

/** An article of getArticleDetail: its title, summary, HTML content, image and share page. */
class HealthCareDetail(
    var id: String? = null,
    var title: String? = null,
    var desc: String? = null,
    var content: String? = null,
    var imgUrl: String? = null,
    var shareUrl: String? = null,
) {
    fun imageUrl(): String? = imgUrl
}
