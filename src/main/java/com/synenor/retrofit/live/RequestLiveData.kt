/*
 * Wraps a Disposable request as LiveData whose start is driven by activity and by reload. onActive
 * creates the request only when none is running and requestState is idle. An internal observer,
 * added when requestState.state contains 1, passes each value's success and finish flags into
 * requestState and then disposes the request. Errors are posted as error Resources, and once every
 * tracked owner is destroyed the request is disposed.
 */
package com.synenor.retrofit.live

import androidx.annotation.CallSuper
import androidx.core.contains
import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import reload.Reloadable
import resource.RequestStateLive
import resource.Resource

abstract class RequestLiveData<T : Resource<*>> @JvmOverloads constructor(
    private val autoRetryRequest: Boolean = true
) : AbstractLiveData<T>(), Reloadable {

    private var disposable: Disposable? = null
    val requestState = RequestStateLive()

    private fun disposeRequest() {
        disposable?.dispose()
        disposable = null
    }

    private fun dispatchState(stateLive: RequestStateLive) {
        stateLive.update(value?.success, value?.isFinished)
    }

    protected abstract fun createRequest(): Disposable?

    override fun reload(resetFinishState: Boolean): Boolean {
        requestState.resetFinish(resetFinishState)
        disposeRequest()
        // The disposal above clears disposable, so this call requests again whenever requestState
        // reports idle; the method returns true either way.
        onActive()
        return true
    }

    override fun onNoObservers(owner: LifecycleOwner) {
        if (!hasOwners()) {
            disposeRequest()
        }
    }

    fun canRequest() = (disposable == null || disposable!!.isDisposed) && requestState.isIdle()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val autoSwitchOn = requestState.state.contains(1)
        if (autoSwitchOn) {
            requestState.updateState(-1)
            if (autoRetryRequest) {
                owner.lifecycle.addObserver(RetryObserver())
            }
            // This observer also goes through AbstractLiveData.observe, so the owner is tracked
            // for destroy even if the caller's observer registers later.
            super.observe(owner, Observer<T> { onActiveResult(this@RequestLiveData, it) })
        }
        super.observe(owner, observer)
    }

    private inner class RetryObserver : GenericLifecycleObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_RESUME) {
                val state = requestState.state
                if (state.contains(4)) {
                    // The request is recreated here without calling requestState.start(), unlike
                    // in onActive.
                    requestState.updateState(-4, 8, 128)
                    disposable = createRequest()
                }
            }
        }
    }


    @CallSuper
    override fun onActive() {
        super.onActive()
        if (canRequest()) {
            disposable = createRequest()
            // start() runs only when createRequest returned a Disposable; a null result leaves
            // requestState untouched.
            if (disposable != null) {
                requestState.start()
            }
        }
    }

    protected fun <E> errorConsumer() = Consumer<Throwable> { onError(this, it) }

    private companion object {

        @Suppress("UNCHECKED_CAST")
        private fun onError(requestLiveData: RequestLiveData<*>, e: Throwable) {
            val builder = Resource.Builder<Any>()
            builder.error(e)
            (requestLiveData as RequestLiveData<Resource<*>>).postValue(builder.build())
        }

        private fun onActiveResult(requestLiveData: RequestLiveData<*>, result: Resource<*>?) {
            requestLiveData.dispatchState(requestLiveData.requestState)
            requestLiveData.disposeRequest()
        }
    }


}
