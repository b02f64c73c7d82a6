/*
 * Keeps request state as bit flags in one Int, held both in state and as the LiveData's value that
 * observers get. start() marks a request running, update() records its outcome, resetFinish()
 * marks it dropped, and isIdle() tells whether a new one may begin.
 */
package resource

import android.os.Looper
import androidx.core.contains
import androidx.core.plugAll
import androidx.lifecycle.MutableLiveData

/**
 * The state flags of a request, published as a LiveData so views can follow them. updateState takes
 * flags to set and negated flags to clear, as Int.autoPlug does.
 */
class RequestStateLive : MutableLiveData<Int>(INIT) {

    var state: Int = INIT
        private set

    fun updateState(vararg flags: Int) {
        state = state.plugAll(flags)
        // On the main thread the value is set at once; elsewhere it is posted. state is already
        // current in both cases, so isIdle() sees the change before observers do.
        if (Looper.myLooper() == Looper.getMainLooper()) value = state else postValue(state)
    }

    /**
     * Clears a previous error but leaves SUCCESS and FINISHED as they were.
     */
    fun start() = updateState(LOADING, -ERROR)

    /**
     * Records the end of a request from its result: success or error, and finished when nothing
     * more is to come.
     */
    fun update(success: Boolean?, finished: Boolean?) = updateState(
        -LOADING, -RETRY,
        if (success == true) SUCCESS else -SUCCESS,
        if (success == false) ERROR else -ERROR,
        if (finished == true) FINISHED else -FINISHED,
    )

    /**
     * The running request is being dropped; with resetFinishState a finished source may load again.
     */
    fun resetFinish(resetFinishState: Boolean) =
        updateState(-LOADING, -RETRY, if (resetFinishState) -FINISHED else 0)

    /**
     * Idle while no request runs and not everything is loaded.
     */
    fun isIdle() = !state.contains(LOADING) && !state.contains(FINISHED)

    companion object {
        /** Not observed yet: the first observe of a RequestLiveData adds its result observer. */
        const val INIT = 1
        const val SUCCESS = 2
        /** The last request failed; a RequestLiveData tries it again on the next resume. */
        const val ERROR = 4
        const val LOADING = 8
        const val FINISHED = 16
        /** The running request is a retry after an error. */
        const val RETRY = 128
    }
}
