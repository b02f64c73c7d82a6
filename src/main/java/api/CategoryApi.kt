/*
 * Requests the category's children on the io scheduler and posts the result with postValue, since
 * the answer arrives off the main thread.
 */
package api

import com.google.gson.reflect.TypeToken
import com.synenor.retrofit.live.RequestLiveData
import com.telrono.zhongyaodaquan.data.entries.health.HealthCareCategory
import com.telrono.zhongyaodaquan.data.source.ApiSource
import core.ApiProvider
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import resource.Resource

/** The sub-categories of the category of id and type (getChildGetCategory), from its "list". */
class CategoryApi(private val id: Int, private val type: String?) :
    RequestLiveData<Resource<List<HealthCareCategory>>>() {

    override fun createRequest(): Disposable? =
        ApiProvider.getInstance().create(ApiSource::class.java).healthCareCategory(id, type)
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                postValue(resourceOf(response) {
                    // A TypeToken carries the full List<HealthCareCategory> type past erasure. A
                    // missing "list" gives Gson a null element, so the success carries null data.
                    // This runs only for a successful answer.
                    ApiProvider.getInstance().gson.fromJson<List<HealthCareCategory>>(
                        response.data?.get("list"), object : TypeToken<List<HealthCareCategory>>() {}.type
                    )
                })
            }, errorConsumer<List<HealthCareCategory>>())
}
