/*
 * Base presenter that holds the component it drives and the Rx subscriptions it starts, so that
 * release() can drop both together.
 */
package com.yy.mobile.plugin.fennero.ui.waitlist

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BasePresenter  {

    private val disposables = CompositeDisposable()

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    private var currentComponent: WaitListComponent? = null

    protected var component: WaitListComponent?
        get() = currentComponent
        set(value) {
            currentComponent = value
        }

    open fun release() {
        currentComponent = null
        // clear() disposes every added subscription but keeps the container usable, so setup() can
        // run again.
        disposables.clear()
    }

    open fun setup(component: WaitListComponent) {
        this.currentComponent = component
    }

}
