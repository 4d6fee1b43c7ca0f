/*
 * Collects RxJava subscriptions that a presenter registers and disposes them all when its event
 * binding is torn down, logging each step.
 */
package com.yy.mobile.plugin.fennero.ui.presenter

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.event.EventCompat
import io.reactivex.disposables.Disposable

/**
 * @description: 基础presenter
 */
open class BasePresenter : EventCompat {
    /**
     * Filled only by addDisposable and emptied only by releaseDisposable.
     */
    private val disposables = ArrayList<Disposable>()

    init {
        // Runs during construction, so a subclass override of onEventBind executes before that
        // subclass's own properties are initialized.
        onEventBind()
    }

    /**
     * 添加Disposable,用于[onEventUnBind]中执行dispose清理
     */
    fun addDisposable(disposable: Disposable) {
        LogInjectManager.info("Inject_BasePresenter", arrayOf<Any?>("addDisposable", disposable))
        disposables.add(disposable)
    }

    protected fun releaseDisposable() {
        LogInjectManager.info("Inject_BasePresenter", arrayOf<Any?>("releaseDisposable"))
        if (disposables.isEmpty()){
            return
        }
        // Disposes in insertion order; clearing afterwards makes a later call return early.
        disposables.forEach { it.dispose() }
        disposables.clear();
    }

    override fun onEventBind() {
        LogInjectManager.info("Inject_BasePresenter", arrayOf<Any?>("onEventBind"))
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_BasePresenter", arrayOf<Any?>("onEventUnBind"))
        // Subclasses overriding onEventUnBind must call super to keep the disposal.
        releaseDisposable()
    }
}
