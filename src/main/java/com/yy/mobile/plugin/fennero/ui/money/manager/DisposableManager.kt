/*
 * Collects RxJava Disposables so that they can all be disposed at once in release. The list starts
 * empty and only addDisposable fills it.
 */
package com.yy.mobile.plugin.fennero.ui.money.manager

import com.baidu.yy.mobile.pandora.base.LogInjectManager

import io.reactivex.disposables.Disposable

/**
 * 基础管理类
 */
open class DisposableManager {
    private val disposables: MutableList<Disposable>?

    init {
        disposables = ArrayList()
    }

    /**
     * 添加到rx管理
     */
    fun addDisposable(disposable: Disposable?) {
        LogInjectManager.info("Inject_BaseManager", arrayOf("addDisposable", disposable))
        disposable?.let {
            // Nulls are dropped but duplicates are kept, so the same Disposable can be disposed
            // twice on release.
            disposables?.add(it)
        }
    }

    /**
     * 移除rx管理
     */
    fun removeDisposable(disposable: Disposable?): Boolean {
        LogInjectManager.info("Inject_BaseManager", arrayOf("removeDisposable", disposable))
        if (disposables!=null && disposable!= null){
            // Removing only stops tracking and does not dispose. The result is false when the
            // disposable was not tracked.
            return disposables.remove(disposable)
        }
        return false
    }

    /**
     * 销毁
     */
    open fun release() {
        LogInjectManager.info("Inject_BaseManager", arrayOf("release"))
        disposables?.let {
            for (disposable in it) {
                disposable.dispose()
            }
            // Clearing after disposing empties the list, so a later release does not dispose the
            // same items again.
            it.clear()
        }
    }
}
