// Stand-in for the host app's base fragment (com.yy.peiwan.baseui.BaseMainFragment): a room component that binds its events on
// create and releases them on destroy, keeps subscriptions until destroy, drops its pending posts on detach, and shows toasts, loading and
// no-data views over its root view. Like the host's, it is a LifecycleProvider of fragment events (RxLifecycle).
package com.yy.peiwan.baseui

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import com.trello.rxlifecycle3.LifecycleProvider
import com.trello.rxlifecycle3.LifecycleTransformer
import com.trello.rxlifecycle3.RxLifecycle
import com.trello.rxlifecycle3.android.FragmentEvent
import com.trello.rxlifecycle3.android.RxLifecycleAndroid
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.ui.basicchanneltemplate.component.ChannelComponent
import com.yy.mobile.ui.basicchanneltemplate.component.IComponentContainer
import com.yy.mobile.ui.basicchanneltemplate.component.IComponentRoot
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

open class BaseMainFragment : Fragment(), EventCompat, ChannelComponent, LifecycleProvider<FragmentEvent> {
    private val disposables = CompositeDisposable()
    private val lifecycleSubject = BehaviorSubject.create<FragmentEvent>()

    override fun lifecycle(): Observable<FragmentEvent> = lifecycleSubject.hide()

    override fun <T> bindUntilEvent(event: FragmentEvent): LifecycleTransformer<T> =
        RxLifecycle.bindUntilEvent(lifecycleSubject, event)

    override fun <T> bindToLifecycle(): LifecycleTransformer<T> = RxLifecycleAndroid.bindFragment(lifecycleSubject)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW)
    }

    override fun onStart() {
        super.onStart()
        lifecycleSubject.onNext(FragmentEvent.START)
    }

    override fun onResume() {
        super.onResume()
        lifecycleSubject.onNext(FragmentEvent.RESUME)
    }

    override fun onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE)
        super.onPause()
    }

    override fun onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP)
        super.onStop()
    }

    override fun onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW)
        super.onDestroyView()
    }

    override fun onDetach() {
        handler.removeCallbacksAndMessages(null)
        lifecycleSubject.onNext(FragmentEvent.DETACH)
        super.onDetach()
    }
    private var componentRoot: IComponentRoot? = null
    private var componentParent: IComponentContainer? = null

    override fun setTemplate(root: IComponentRoot?) {
        componentRoot = root
    }

    override fun getRoot(): IComponentRoot? = componentRoot

    override fun setParent(parent: IComponentContainer?) {
        componentParent = parent
    }

    override fun getParent(): IComponentContainer? = componentParent

    /** Reports this component loaded to its container after delayTime ms, so the container attaches its next level. */
    open fun onComponentLoad(delayTime: Int) {
        handler.postDelayed({ componentParent?.onComponentLoad(this) }, delayTime.toLong())
    }

    protected var mContext: Context? = null

    /** Runs posted work on the main thread. */
    val handler: Handler = Handler(Looper.getMainLooper())

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        lifecycleSubject.onNext(FragmentEvent.ATTACH)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleSubject.onNext(FragmentEvent.CREATE)
        onEventBind()
    }

    override fun onEventBind() {}

    override fun onEventUnBind() {}

    override fun onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY)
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

    val dialogCallbacks: DialogManager
        get() = getDialogManager()

    fun addDisposable(disposable: Disposable?) {
        if (disposable != null) disposables.add(disposable)
    }

    fun addSubscribe(disposable: Disposable?) = addDisposable(disposable)

    fun checkActivityValid(): Boolean = StatusViews.isActivityValid(activity)

    fun isNetworkAvailable(): Boolean = StatusViews.isNetworkAvailable(context)

    /** True when the network is available, else tells the user so. */
    fun checkNetToast(): Boolean {
        if (isNetworkAvailable()) return true
        toast("网络不可用")
        return false
    }

    fun toast(message: String?) = StatusViews.toast(context, message)

    fun toast(resId: Int) = toast(context?.getString(resId))

    /** Subscriptions tied to this screen: disposed when it is destroyed. */
    fun Disposable?.bindLifeCycle() = addDisposable(this)

    fun View.visible() {
        visibility = View.VISIBLE
    }

    fun View.gone() {
        visibility = View.GONE
    }

    /** The no-data state over the given container, and its removal. */
    @JvmName("showNoDataOn")
    fun View.showNoData() = StatusViews.showNoData(this, 0, null)

    fun View.hideStatus() = StatusViews.hide(this)

    open fun showLoading() = StatusViews.showLoading(view, null)

    open fun showLoading(message: String?) = StatusViews.showLoading(view, message)

    open fun showLoading(container: View?) = StatusViews.showLoading(container, null)

    open fun hideLoading() = StatusViews.hide(view)

    fun dismissLoading() = StatusViews.hide(view)

    fun stopLoading() = StatusViews.hide(view)

    open fun hideNoData(container: View?) = StatusViews.hide(container)

    fun hideStatus() = StatusViews.hide(view)

    open fun showNoData(container: View?) = StatusViews.showNoData(container, 0, null)

    /** The empty state (with its message) in the given status container. */
    open fun showEmpty(container: View?, message: String? = null) = StatusViews.showNoData(container, 0, message)

    /** Takes the status view (loading, empty) out of the given container, showing the content. */
    open fun showContent(container: View?) = StatusViews.hide(container)

    open fun showNoData(drawableRes: Int, message: String?) = StatusViews.showNoData(view, drawableRes, message)

    /** Back press handed to the fragment; true when it consumed it. */
    open fun onBackPressed(): Boolean = onHandleBackPressed()

    /** The fragment's own back handling, under the name room components override. */
    open fun onHandleBackPressed(): Boolean = false

    /** Told when the host switches full screen on or off. */
    open fun handlerImmersive(isFullScreen: Boolean) {}
}
