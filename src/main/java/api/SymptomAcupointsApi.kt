package api

import com.telrono.zhongyaodaquan.data.entries.SearchCache
import com.telrono.zhongyaodaquan.data.source.ApiSource
import core.ApiProvider
import paging.PagedSource

/**
 * The acupoints of one symptom (its id), page by page.
 */
class SymptomAcupointsApi(id: String?) : PagedSource<SearchCache>(SearchCache::class.java, { page ->
    ApiProvider.getInstance().create(ApiSource::class.java).acupointBySymptoms(id, page)
})
