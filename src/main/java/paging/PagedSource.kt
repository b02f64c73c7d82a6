/*
 * Fetches one page per request and tracks the page due next. createRequest asks for nextPage only
 * while wanted is set. onResponse parses the page, clears wanted and advances nextPage. reload,
 * loadNext and refresh set wanted again, and refresh first rewinds to page 1.
 */
package paging

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.synenor.retrofit.bean.PageInfo
import com.synenor.retrofit.live.RequestLiveData
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import resource.Resource
import response.ApiResponse
import java.lang.reflect.Type

/**
 * One page of a list: its number (from 1) and its items.
 */
class Page<T>(val page: Int, val items: List<T>)

/**
 * A list loaded page by page. call(page) asks for one page, whose data is
 * {"list": [...], "page": N, "totalPage": M, "pageSize": K}; each item of "list" is read as
 * itemType. Every loaded page becomes this LiveData's value, finished on the last page.
 */
open class PagedSource<T>(
    private val itemType: Type,
    private val call: (page: Int) -> Observable<ApiResponse<JsonObject>>,
) : RequestLiveData<Resource<Page<T>>>() {

    /**
     * Volatile because onResponse writes these fields on an io thread while reload reads and
     * writes them on the caller's thread.
     */
    @Volatile
    private var nextPage = 1

    /** Whether nextPage is still to be loaded; a request is made only then. */
    @Volatile
    private var wanted = true

    override fun createRequest(): Disposable? {
        if (!wanted) return null
        val page = nextPage
        // There is no observeOn, so onResponse runs on the io scheduler's thread, hence postValue.
        return call(page).subscribeOn(Schedulers.io())
            .subscribe({ onResponse(page, it) }, errorConsumer<Page<T>>())
    }

    private fun onResponse(page: Int, response: ApiResponse<JsonObject>) {
        val data = response.data
        // A failed response leaves nextPage and wanted unchanged, so the next reload(false) asks
        // for the same page again.
        if (!response.isSuccessful || data == null) {
            postValue(Resource.Builder<Page<T>>().error(RuntimeException(response.msg)).build())
            return
        }
        // A missing list array gives an empty page rather than an error.
        val items = data.getAsJsonArray(KEY_LIST)?.map { GSON.fromJson<T>(it, itemType) } ?: emptyList()
        val info = GSON.fromJson(data, PageInfo::class.java)
        wanted = false
        nextPage = page + 1
        // With totalPage 3, page 2 posts finished false and page 3 posts finished true. A
        // totalPage of 0 marks page 1 finished.
        postValue(Resource.Builder<Page<T>>().success(Page(page, items)).finished(page >= info.totalPage).build())
    }

    /**
     * With resetFinishState the list starts again from page 1; else the page due is asked again.
     */
    override fun reload(resetFinishState: Boolean): Boolean {
        if (resetFinishState) nextPage = 1
        wanted = true
        return super.reload(resetFinishState)
    }

    /**
     * Asks for the next page unless a request runs or the last page is in.
     */
    fun loadNext(): Boolean = canRequest() && reload(false)

    fun refresh(): Boolean = reload(true)

    private companion object {
        const val KEY_LIST = "list"
        val GSON = Gson()
    }
}
