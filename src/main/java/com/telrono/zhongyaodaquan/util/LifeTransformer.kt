/*
 * Cuts RxJava chains at a lifecycle owner's ON_DESTROY. attachTo gets a LifeTransformer as that
 * owner's ViewModel and registers it as a lifecycle observer; apply wraps each upstream in a
 * LifeObservable. Each subscription pairs a GuardedObserver, which forwards upstream events, with
 * a TriggerObserver on eventSubject; ON_DESTROY sent to the subject makes the trigger dispose the
 * guard, which drops both the upstream and trigger subscriptions.
 */
package com.telrono.zhongyaodaquan.util

import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import io.reactivex.subjects.PublishSubject
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Observer
import java.util.concurrent.atomic.AtomicReference
import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.plugins.RxJavaPlugins
import core.ViewModelUtils

/**
 * Disposes the subscriptions composed with this transformer once its lifecycle owner reaches ON_DESTROY.
 */
class LifeTransformer<Upstream> : ViewModel(), ObservableTransformer<Upstream, Upstream>, GenericLifecycleObserver {

    /**
     * PublishSubject doesn't replay, so chains subscribed after ON_DESTROY never see it.
     */
    private val eventSubject = PublishSubject.create<Lifecycle.Event>()

    /**
     * Keeps the observer from being added twice; cleared on ON_DESTROY so a later attachTo
     * registers again.
     */
    private var observing = false

    override fun apply(upstream: Observable<Upstream>): ObservableSource<Upstream> {
        // onAssembly lets any RxJavaPlugins assembly hook wrap the result.
        return RxJavaPlugins.onAssembly(LifeObservable(upstream, eventSubject))
    }

    override fun onStateChanged(lifecycleOwner: LifecycleOwner, event: Lifecycle.Event) {
        if (Lifecycle.Event.ON_DESTROY == event) {
            observing = false
            eventSubject.onNext(event)
        }
    }

    /**
     * Forwards the source's events until the lifecycle source emits.
     */
    private class LifeObservable<T>(private val source: ObservableSource<T>, private val lifecycleSource: Observable<Lifecycle.Event>) : Observable<T>() {
        /**
         * The trigger is stored in the guard before subscribing; if the upstream already finished
         * synchronously, set finds DISPOSED and disposes the new trigger at once.
         */
        override fun subscribeActual(child: Observer<in T>) {
            GuardedObserver(child).apply {
                child.onSubscribe(this)
                source.subscribe(this)
                lifecycleSource.subscribe(TriggerObserver<Lifecycle.Event, GuardedObserver<T>>(this).also { DisposableHelper.set(trigger, it) })
            }
        }
    }

    /**
     * Its own reference holds the upstream Disposable; DISPOSED marks it finished.
     */
    class GuardedObserver<T>(private val downstream: Observer<in T>) : AtomicReference<Disposable>(),
            Observer<T>,
            Disposable {
        /** The lifecycle trigger's subscription, ended with this guard. */
        val trigger = AtomicReference<Disposable>()

        override fun dispose() {
            DisposableHelper.dispose(this)
            DisposableHelper.dispose(trigger)
        }

        override fun isDisposed(): Boolean = get() === DisposableHelper.DISPOSED

        override fun onComplete() {
            if (!isDisposed) {
                // lazySet marks it finished without disposing the upstream, which has already
                // terminated.
                lazySet(DisposableHelper.DISPOSED)
                DisposableHelper.dispose(trigger)
                downstream.onComplete()
            }
        }

        override fun onError(e: Throwable) {
            if (!isDisposed) {
                lazySet(DisposableHelper.DISPOSED)
                DisposableHelper.dispose(trigger)
                downstream.onError(e)
            }
        }

        override fun onNext(value: T & Any) {
            if (!isDisposed) {
                downstream.onNext(value)
            }
        }

        override fun onSubscribe(d: Disposable) {
            // setOnce disposes a second or late Disposable instead of storing it.
            DisposableHelper.setOnce(this, d)
        }
    }

    class TriggerObserver<T, E>(private val delegate: E) : AtomicReference<Disposable>(),
            Observer<T>, Disposable
            where E : Observer<*>, E : Disposable {
        override fun dispose() {
            DisposableHelper.dispose(this)
        }

        override fun isDisposed(): Boolean = get() === DisposableHelper.DISPOSED

        // Completion of the lifecycle source disposes the guard, so downstream gets no terminal
        // event.
        override fun onComplete() {
            if (!isDisposed) {
                lazySet(DisposableHelper.DISPOSED)
                delegate.dispose()
            }
        }

        override fun onError(e: Throwable) {
            if (!isDisposed) {
                lazySet(DisposableHelper.DISPOSED)
                delegate.onError(e)
            }
        }

        // Any value triggers, but onStateChanged only emits ON_DESTROY.
        override fun onNext(value: T & Any) {
            dispose()
            delegate.dispose()
        }

        override fun onSubscribe(d: Disposable) {
            DisposableHelper.setOnce(this, d)
        }
    }

    companion object {
        /**
         * The cast is unchecked; it works because apply passes items through untouched. The !!
         * throws if the lookup returns null.
         */
        fun <Upstream> attachTo(owner: LifecycleOwner): LifeTransformer<Upstream> {
            return (ViewModelUtils.obtainViewModel(owner, LifeTransformer::class.java, true)!! as LifeTransformer<Upstream>).also {
                if (!it.observing) {
                    owner.lifecycle.addObserver(it)
                    it.observing = true
                }
            }
        }
    }
}
