// Stand-in for the host app's popup base (com.yy.peiwan.baseui.BasePopupComponentAdapter): a popup component
// that shows its layout in a dialog window sized and styled by its Builder.
package com.yy.peiwan.baseui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent

abstract class BasePopupComponentAdapter : PopupComponent() {
    /** How the popup's window is laid out: its size (0 for the full width or height), full screen, cancelable. */
    class Builder {
        var width: Int = 0
        var height: Int = 0
        var isFullScreen: Boolean = false
        var isCancelable: Boolean = true
        var outsideTouchable: Int = 1
            private set
        var viewParams: ViewGroup.LayoutParams? = null
            private set

        fun setOutsideTouchable(touchable: Int) {
            outsideTouchable = touchable
        }

        fun setViewParams(params: ViewGroup.LayoutParams?) {
            viewParams = params
        }
    }

    private val disposables = io.reactivex.disposables.CompositeDisposable()

    fun addDisposable(disposable: io.reactivex.disposables.Disposable?) {
        if (disposable != null) disposables.add(disposable)
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    open fun builder(): Builder = Builder()

    /** Whether the popup's activity can still be shown on. */
    fun checkActivityValid(): Boolean = StatusViews.isActivityValid(activity)

    /** A loading view over the popup's layout until hideStatus. */
    open fun showLoading() = StatusViews.showLoading(view, null)

    fun hideStatus() = StatusViews.hide(view)

    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(getLayoutId(), container, false)
        builder().viewParams?.let { view.layoutParams = it }
        return view
    }

    override fun onStart() {
        super.onStart()
        val builder = builder()
        isCancelable = builder.isCancelable
        dialog?.setCanceledOnTouchOutside(builder.outsideTouchable != 0)
        dialog?.window?.let { window ->
            if (builder.isFullScreen) window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.setLayout(
                if (builder.width > 0) builder.width else ViewGroup.LayoutParams.MATCH_PARENT,
                if (builder.isFullScreen) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }
}
