package paging

import com.google.gson.JsonObject
import com.telrono.zhongyaodaquan.data.source.ApiSource
import core.ApiProvider

/** The health videos (getVideo), page by page: rows of {id, title, url, imgUrl}. */
class PagedListCallback : PagedSource<JsonObject>(JsonObject::class.java, { page ->
    ApiProvider.getInstance().create(ApiSource::class.java).healthyVideoList(page)
})
