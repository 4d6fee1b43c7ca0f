// Stand-in for the host app's activity bar view model base
// (com.yy.mobile.ui.activitybar.viewmodel.IActiveBarViewModel): keeps its subscriptions until cleared.
package com.yy.mobile.ui.activitybar.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class IActiveBarViewModel(app: Application) : AndroidViewModel(app) {
    private val disposables = CompositeDisposable()

    fun addDisposable(disposable: Disposable?) {
        if (disposable != null) disposables.add(disposable)
    }

    abstract fun queryActiveConfig()

    public override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
