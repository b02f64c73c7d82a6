/*
 * Tracks which lifecycle owners observe a MediatorLiveData and tells subclasses when the last one
 * is destroyed. Each observe call registers one shared destroy listener on the owner's lifecycle,
 * once per owner. On ON_DESTROY the owner leaves the map, and an empty map triggers onNoObservers.
 */
package com.synenor.retrofit.live

import android.annotation.SuppressLint
import androidx.annotation.Keep
import androidx.arch.core.internal.FastSafeIterableMap
import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

@SuppressLint("RestrictedApi")
abstract class AbstractLiveData<T> : MediatorLiveData<T>() {
    /**
     * Keys are owners and every value is the same shared listener, so the map works as a set of
     * owners.
     */
    private val observerMap = FastSafeIterableMap<LifecycleOwner, AutoDestroyObserver>()
    private val autoDestroyObserver = AutoDestroyObserver()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, observer)
        // A destroyed owner is not tracked, so it cannot keep hasOwners true after its lifecycle
        // has ended.
        if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) return
        // Register the destroy observer only once per owner
        if (observerMap.putIfAbsent(owner, autoDestroyObserver) != null) return
        owner.lifecycle.addObserver(autoDestroyObserver)
    }

    abstract fun onNoObservers(owner: LifecycleOwner)

    private fun removeObserver(owner: LifecycleOwner) {
        observerMap.remove(owner)
        if (!hasOwners()) {
            onNoObservers(owner)
        }
    }

    fun hasOwners(): Boolean = observerMap.size() != 0

    @Keep
    inner class AutoDestroyObserver : GenericLifecycleObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                removeObserver(source)
            }
        }
    }

}
