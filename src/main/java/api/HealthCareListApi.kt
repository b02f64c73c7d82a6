package api

import com.telrono.zhongyaodaquan.data.entries.SearchCache
import com.telrono.zhongyaodaquan.data.source.ApiSource
import core.ApiProvider
import paging.PagedSource

/** The articles of category cid and below it (getArticleByCid), page by page. */
class HealthCareListApi(cid: Int, type: String?) : PagedSource<SearchCache>(SearchCache::class.java, { page ->
    ApiProvider.getInstance().create(ApiSource::class.java).healthCareList(cid, type, page)
})
