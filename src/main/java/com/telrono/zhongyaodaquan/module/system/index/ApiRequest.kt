/*
 * Wraps one ApiSource call as a RequestLiveData of Resource. createRequest builds the service
 * through ApiProvider, runs the call on the io scheduler, and delivers the outcome with postValue,
 * since the result arrives off the main thread.
 */
package com.telrono.zhongyaodaquan.module.system.index

import com.synenor.retrofit.live.RequestLiveData
import com.telrono.zhongyaodaquan.data.source.ApiSource
import core.ApiProvider
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import resource.Resource
import response.ApiResponse

/**
 * One call of ApiSource, made when the data is first watched (and again on a reload): the
 * answer's data, finished, or its failure becomes the value.
 */
class ApiRequest<T>(private val call: (ApiSource) -> Observable<ApiResponse<T>>) : RequestLiveData<Resource<T>>() {

    /**
     * A successful answer becomes a finished success holding response.data, and an unsuccessful
     * one becomes an error carrying response.msg; a thrown error goes to errorConsumer.
     */
    override fun createRequest(): Disposable =
        call(ApiProvider.getInstance().create(ApiSource::class.java)).subscribeOn(Schedulers.io())
            .subscribe({ response ->
                postValue(
                    if (response.isSuccessful) Resource.Builder<T>().success(response.data).finished(true).build()
                    else Resource.Builder<T>().error(RuntimeException(response.msg)).build()
                )
            }, errorConsumer<T>())
}
