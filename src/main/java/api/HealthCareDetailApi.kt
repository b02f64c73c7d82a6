/*
 * Fetches the detail on the io scheduler and posts a Resource built by resourceOf from the
 * answer's data.
 */
package api

import com.synenor.retrofit.live.RequestLiveData
import com.telrono.zhongyaodaquan.data.source.ApiSource
import core.ApiProvider
import healthcare.HealthCareDetail
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import resource.Resource

/** The article or herb of id (getArticleDetail). Its favorite is kept under key(), the id. */
class HealthCareDetailApi(private val id: String?) : RequestLiveData<Resource<HealthCareDetail>>() {

    /**
     * May be null when constructed with a null id.
     */
    fun key(): String? = id

    /**
     * Passes the flag to reload and returns whatever reload returns.
     */
    fun refresh(resetFinishState: Boolean): Boolean = reload(resetFinishState)

    override fun createRequest(): Disposable? =
        ApiProvider.getInstance().create(ApiSource::class.java).healthCareDetail(id)
            .subscribeOn(Schedulers.io())
            .subscribe({ postValue(resourceOf(it) { it.data }) }, errorConsumer<HealthCareDetail>())
}
