/*
 * Base class for the views the marquee rotates. It is a linear layout that collects Rx disposables
 * and disposes them all when it is detached from the window. Two instances count as equal when
 * their getViewTag values match. Subclasses supply onCreate and the tag; onEventBind runs before
 * onCreate during construction.
 */
package com.yy.mobile.plugin.fennero.ui.widget.marqueelayout

import android.content.Context

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.noober.background.view.BLLinearLayout
import com.yy.android.sniper.api.event.EventCompat

import io.reactivex.disposables.Disposable

abstract class ISmartView(context: Context?) : BLLinearLayout(context), EventCompat {

    /**
     * Filled through addDisposable and emptied when the view is detached.
     */
    private val disposables = mutableListOf<Disposable>()

    open var setViewVisible: Boolean = true
        get() {
            LogInjectManager.info("Inject_ISmartView", "getSetViewVisible")
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_ISmartView", "setSetViewVisible", value)
            field = value
        }

    abstract fun onCreate()

    /**
     * This runs before any subclass property initializers, so overrides of onEventBind and
     * onCreate see those fields still unset.
     */
    init {
        onEventBind()
        onCreate()
    }

    abstract fun getViewTag(): String

    /**
     * Two different instances with the same tag are treated as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ISmartView) return false

        return getViewTag() == other.getViewTag()
    }


    override fun onDetachedFromWindow() {
        LogInjectManager.info("Inject_ISmartView", "onDetachedFromWindow")
        super.onDetachedFromWindow()
        // Unbinding on detach disposes every stored subscription, so none of them outlive the
        // view's time on screen.
        onEventUnBind()
    }

    override fun onEventBind() {
        LogInjectManager.info("Inject_ISmartView", "onEventBind")
    }


    override fun onEventUnBind() {
        LogInjectManager.info("Inject_ISmartView", "onEventUnBind")
        releaseDisposables()
    }

    private fun releaseDisposables() {
        LogInjectManager.info("Inject_ISmartView", "releaseDisposable")
        // Disposing and then clearing makes a second release a no-op.
        disposables.forEach { it.dispose() }
        disposables.clear()
    }

    fun addDisposable(disposable: Disposable?) {
        LogInjectManager.info("Inject_ISmartView", "addDisposable", disposable)
        // Null is ignored.
        disposable?.let {
            disposables.add(it)
        }
    }


    /**
     * Returns false for null or for a disposable that isn't held. Removing a disposable does not
     * dispose it.
     */
    fun removeDisposable(disposable: Disposable?): Boolean {
        LogInjectManager.info("Inject_ISmartView", "removeDisposable", disposable)
        return disposable?.let {
            disposables.remove(it)
        } ?: false
    }

}
