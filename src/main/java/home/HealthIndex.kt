package home

import com.telrono.zhongyaodaquan.data.entries.health.HealthCareCategory

/** The home tab of getIndex: the health-care categories, and the rows opening the searches and the video list. */
class HealthIndex(
    var categories: List<HealthCareCategory>? = null,
    var links: List<Link>? = null,
) {
    /** A row opening one of the app's routes (path), such as "/search/medicine" or "/video/list". */
    class Link(var title: String? = null, var path: String? = null)
}
