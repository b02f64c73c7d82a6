package api

import com.google.gson.JsonObject
import com.telrono.zhongyaodaquan.data.source.ApiSource
import core.ApiProvider
import paging.PagedSource

/** The health videos (getVideo), page by page: rows of {id, title, url, imgUrl}. */
class VideoListApi : PagedSource<JsonObject>(JsonObject::class.java, { page ->
    ApiProvider.getInstance().create(ApiSource::class.java).healthyVideoList(page)
})
