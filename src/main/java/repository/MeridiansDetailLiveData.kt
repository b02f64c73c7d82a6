/*
 * Fetches one meridian or acupoint detail through ApiSource and posts it as a Resource.
 */
package repository

import com.synenor.retrofit.live.RequestLiveData
import com.telrono.zhongyaodaquan.data.entries.meridians.MeridiansDetail
import com.telrono.zhongyaodaquan.data.source.ApiSource
import core.ApiProvider
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import resource.Resource

/**
 * The detail of a meridian (type 0, getMeridiansDetail) or of an acupoint (type 1,
 * getAcupointDetail) of id. Its favorite is kept under favoriteId, the id.
 */
class MeridiansDetailLiveData(private val type: Int, private val id: String?) :
    RequestLiveData<Resource<MeridiansDetail>>() {

    val favoriteId: String? get() = id

    /**
     * Any type other than 1 asks for a meridian. The request is subscribed on the io scheduler
     * with no observeOn, so results arrive off the main thread, hence postValue. Request failures
     * go to errorConsumer.
     */
    override fun createRequest(): Disposable? =
        ApiProvider.getInstance().create(ApiSource::class.java)
            .meridiansDetail(if (type == 1) "getAcupointDetail" else "getMeridiansDetail", id)
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                val builder = Resource.Builder<MeridiansDetail>()
                // A success with no data still counts as an error carrying msg. A success is
                // marked finished, as one detail needs no second load.
                postValue(if (response.isSuccessful && response.data != null) builder.success(response.data).finished(true).build()
                    else builder.error(RuntimeException(response.msg)).build())
            }, errorConsumer<MeridiansDetail>())
}
