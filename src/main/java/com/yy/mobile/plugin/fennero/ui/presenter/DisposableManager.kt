/*
 * Collects Rx disposables handed to it and disposes them all when the event unbind callback fires.
 * The list is then empty and can be reused.
 */
package com.yy.mobile.plugin.fennero.ui.presenter

import com.yy.android.sniper.api.event.EventCompat

import io.reactivex.disposables.Disposable

open class DisposableManager : EventCompat {

    private val disposables: MutableList<Disposable> = mutableListOf()

    init {
        onEventBind()
    }

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * Clearing after disposing makes a repeat call, or a call on an empty list, do nothing.
     */
    protected fun disposeAll() {
        if (disposables.isEmpty()) {
            return
        }
        disposables.forEach {
            it.dispose()
        }
        disposables.clear()
    }

    override fun onEventBind() {

    }

    override fun onEventUnBind() {
        disposeAll()
    }
}
