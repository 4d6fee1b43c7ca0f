// Stand-in for the host app's base popup (com.yy.peiwan.baseui.DreamerBasePopupComponent): a popup
// component (dialog fragment) that binds its events on create and releases them on destroy, lets subclasses lay out the
// status bar area, keeps their subscriptions until destroy, and shows toasts and loading views.
package com.yy.peiwan.baseui

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentManager
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class DreamerBasePopupComponent : PopupComponent(), EventCompat {
    private val disposables = CompositeDisposable()

    /** Runs posted work on the main thread. */
    val handler: Handler = Handler(Looper.getMainLooper())

    val statusBarHeight: Int
        get() = StatusViews.statusBarHeight(context)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onEventBind()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = super.onCreateDialog(savedInstanceState)

    override fun onStart() {
        super.onStart()
        val root = view ?: return
        if (!handleStatusBar(dialog, root, statusBarHeight)) {
            applyStatusBarStyle(dialog, root, statusBarHeight)
        }
    }

    /** Lays out the status bar area of the dialog; true when handled. */
    protected open fun handleStatusBar(dialog: Dialog?, container: View, statusBarHeight: Int): Boolean = false

    protected open fun applyStatusBarStyle(dialog: Dialog?, containView: View, statusBarHeight: Int): Boolean = false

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

    /** Shows the popup with the given arguments; nothing without a fragment manager. */
    fun show(manager: FragmentManager?, args: Bundle?, tag: String?) {
        if (manager == null) return
        arguments = args
        show(manager, tag)
    }

    fun addDisposable(disposable: Disposable?) {
        if (disposable != null) disposables.add(disposable)
    }

    /** Keeps this subscription until the popup is destroyed. */
    fun Disposable.fire2Dispose() = addDisposable(this)

    fun checkActivityValid(): Boolean = StatusViews.isActivityValid(activity)

    fun isNetworkAvailable(): Boolean = StatusViews.isNetworkAvailable(context)

    fun isLoggedIn(): Boolean = com.yy.mobile.bizmodel.login.LoginHelper.isLogin()

    /** Asks the host's sign-in (the LoginApi2 it registered, if any) for its login dialog. */
    fun showLoginDialog() {
        val host = activity ?: return
        com.yy.android.sniper.api.darts.DartsApi.getDartsNullable(com.yy.mobile.login.LoginApi2::class.java)?.showLoginDialog(host)
    }

    /** True while the popup is in a live activity. */
    fun isReady(): Boolean = checkActivityValid()

    /** True when the network is available, else tells the user so. */
    fun checkNetToast(): Boolean {
        if (isNetworkAvailable()) return true
        toast("网络不可用")
        return false
    }

    fun toast(message: String?) = StatusViews.toast(context, message)

    fun toast(resId: Int) = toast(context?.getString(resId))

    @JvmOverloads
    open fun showLoading(message: String? = null) = StatusViews.showLoading(view, message)

    /** Shows the loading view in the given container of the popup. */
    fun showLoading(container: View?) = StatusViews.showLoading(container, null)

    fun hideStatus() = StatusViews.hide(view)

    fun dismissLoading() = StatusViews.hide(view)

    fun showLoadingDialog(message: String?) = StatusViews.showLoading(view, message)

    fun hideLoadingDialog() = StatusViews.hide(view)
}
