// Stand-in for the host app's base activity (com.yy.peiwan.baseui.BaseActivity): binds its events on
// create and releases them on destroy, keeps subscriptions until destroy, lets subclasses lay out the
// status bar, and shows toasts and no-data views over its content.
package com.yy.peiwan.baseui

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.yy.android.sniper.api.event.EventCompat
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.yy.peiwan.baseui.widget.view.LoadingViewV2
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BaseActivity : AppCompatActivity(), EventCompat, IBaseForZennoRio {
    private val disposables = CompositeDisposable()

    val context: Context
        get() = this

    private val dialogs by lazy { DialogManager(this) }

    /** The dialogs this activity shows. */
    override fun getDialogManager(): DialogManager = dialogs

    val dialogManager: DialogManager
        @JvmName("dialogManagerValue") get() = dialogs

    private val mainHandler = Handler(Looper.getMainLooper())

    /** A handler on the main thread for the activity's delayed work. */
    fun getHandler(): Handler? = mainHandler

    val handler: Handler
        @JvmName("handlerValue") get() = mainHandler

    val statusBarHeight: Int
        get() = StatusViews.statusBarHeight(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!handleStatusBar(statusBarHeight)) applyStatusBar(statusBarHeight)
        onEventBind()
    }

    /** Lays out the status bar area; true when handled. */
    protected open fun handleStatusBar(statusBarHeight: Int): Boolean = false

    protected open fun applyStatusBar(statusBarHeight: Int): Boolean = false

    override fun onEventBind() {}

    override fun onEventUnBind() {}

    override fun onDestroy() {
        onEventUnBind()
        disposables.clear()
        super.onDestroy()
    }

    override fun addDisposable(disposable: Disposable?) {
        if (disposable != null) disposables.add(disposable)
    }

    fun checkActivityValid(): Boolean = StatusViews.isActivityValid(this)

    fun isNetworkAvailable(): Boolean = StatusViews.isNetworkAvailable(this)

    /** True when the network is available, else tells the user so. */
    fun checkNetToast(): Boolean {
        if (isNetworkAvailable()) return true
        toast("网络不可用")
        return false
    }

    override fun toast(message: String?) = StatusViews.toast(this, message)

    private var statusContainer: View? = null

    /** The view that loading and no-data states are shown over (the content by default). */
    fun setBaseView(view: View?) {
        statusContainer = view
    }

    private val content: View?
        get() = statusContainer ?: findViewById(android.R.id.content)

    /** A loading view a subclass lays over its content itself; shown and hidden in place of the status view when set. */
    protected var loadingView: LoadingViewV2? = null

    open fun showLodingView(message: String?) {
        val view = loadingView
        if (view != null) {
            view.setMessage(message)
            view.visibility = View.VISIBLE
        } else {
            StatusViews.showLoading(content, message)
        }
    }

    fun hideStateView() = StatusViews.hide(content)

    fun showLoading() = StatusViews.showLoading(content, null)

    fun hideStatus() = StatusViews.hide(content)

    open fun hideLoadingView() {
        loadingView?.visibility = View.GONE
        StatusViews.hide(content)
    }

    fun showNoData(drawableRes: Int, message: String?) = StatusViews.showNoData(content, drawableRes, message)

    override fun getFragManager(): FragmentManager = supportFragmentManager

    override fun getGameString(resId: Int): String = getString(resId)

    override fun getGameString(resId: Int, vararg formatArgs: Any): String = getString(resId, *formatArgs)

    override fun isChannelActivity(): Boolean = false

    override fun isGameDetailActivity(): Boolean = false

    override fun isTencentZennoRioActivity(): Boolean = false

    override fun isYYZennoRioActivity(): Boolean = false
}
