// Stand-in for the host app's base bottom sheet (com.yy.peiwan.baseui.DreamerBaseBottomSheetDialogComponent):
// a bottom sheet dialog fragment with the base popup's event binding, subscriptions, toasts and
// status-bar hook.
package com.yy.peiwan.baseui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.yy.android.sniper.api.event.EventCompat
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class DreamerBaseBottomSheetDialogComponent : BottomSheetDialogFragment(), EventCompat {
    private val disposables = CompositeDisposable()

    /** The context the sheet is attached to (set in onAttach). */
    protected lateinit var mContext: Context

    val statusBarHeight: Int
        get() = StatusViews.statusBarHeight(context)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onEventBind()
    }

    override fun onStart() {
        super.onStart()
        val root = view ?: return
        handleStatusBar(dialog, root, statusBarHeight)
    }

    /** Lays out the status bar area of the sheet; true when handled. */
    protected open fun handleStatusBar(dialog: Dialog?, container: View, statusBarHeight: Int): Boolean = false

    override fun onEventBind() {}

    override fun onEventUnBind() {}

    override fun onDestroy() {
        onEventUnBind()
        disposables.clear()
        super.onDestroy()
    }

    private var dialogs: DialogManager? = null

    /** The dialogs this screen shows, over its activity. */
    fun getDialogManager(): DialogManager {
        return dialogs ?: DialogManager(activity ?: requireContext()).also { dialogs = it }
    }

    val dialogManager: DialogManager
        @JvmName("dialogManagerValue") get() = getDialogManager()

    fun addDisposable(disposable: Disposable?) {
        if (disposable != null) disposables.add(disposable)
    }

    fun checkActivityValid(): Boolean = StatusViews.isActivityValid(activity)

    fun toast(message: String?) = StatusViews.toast(context, message)
}
