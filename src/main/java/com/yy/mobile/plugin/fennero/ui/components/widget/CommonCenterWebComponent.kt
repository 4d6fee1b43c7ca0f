/*
 * Shows a web page inside a centered, transparent dialog whose content box is sized from the
 * screen width, a side margin and a width-to-height ratio. Callers configure it through chained
 * setters before it is shown. onCreate, onCreateDialog and onViewCreated then read those fields,
 * in that order, to style the window, size the box and host a WebViewFragment as a child in
 * fl_web_root. updateUrl can later swap the page and resize the box while the dialog is open. A
 * UrlOpenEvent with no target, or with the target "centerWeb", closes the dialog.
 */
package com.yy.mobile.plugin.fennero.ui.components.widget

import android.app.Dialog
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.fragment.app.DialogFragment

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.dreamer.webview.WebViewFragment
import com.yy.mobile.EventBus
import com.yy.mobile.config.BasicConfig
import webevent.UrlOpenEvent
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.ui.widget.BaseFragment
import com.yy.mobile.util.DisplayHelper
import com.yy.mobile.util.NumberUtil
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.DreamerBasePopupComponent

import io.reactivex.android.schedulers.AndroidSchedulers

class CommonCenterWebComponent : DreamerBasePopupComponent() {
    companion object {
        const val TAG = "CommonCenterWebComponent"
    }

    /**
     * Starting values for webWidth and webHeight, which updateLayout overwrites from the screen
     * width once the view exists.
     */
    private val defaultWidth = DisplayHelper.getInstance().dp2px(300)
    private val defaultHeight = DisplayHelper.getInstance().dp2px(550)
    /**
     * The width is divided by this ratio to get the height, so 0.56 gives a box about 1.79 times
     * taller than it is wide.
     */
    private val defaultRatio = 0.56
    /**
     * 45 dp converted to pixels with the app's display density, falling back to the system
     * resources when no app context is available; at density 3 this is 135.
     */
    private val defaultMargin: Int = (45 * (BasicConfig.getInstance()?.appContext?.resources
        ?: Resources.getSystem()).displayMetrics.density).toInt()

    /**
     * These fields are read during the lifecycle callbacks, so the setters must be called before
     * the dialog is shown to take effect when it is created.
     */
    private var cancelOutside: Boolean = true
    private var webWidth: Int = defaultWidth
    private var webHeight: Int = defaultHeight
    private var webMargin: Int = defaultMargin
    private var ratio: Double = defaultRatio
    private var webUrl: String = ""
    /**
     * Zero means no custom animation, in which case onCreateDialog uses popwindow_anim_style.
     */
    private var windowAnimationId: Int = 0

    /**
     * The hosted page, set by createWebViewFragment and onViewCreated. It is cleared when the
     * fragment reports onDestroyed, so updateUrl skips loading once the fragment is gone.
     */
    private var webViewFragment: WebViewFragment? = null

    /**
     * Builds a new WebViewFragment for url, stores it in webViewFragment and returns it. It is not
     * added to any fragment manager here; onViewCreated does that.
     */
    private fun createWebViewFragment(url: String): WebViewFragment? {
        LogInjectManager.info("Inject_CommonCenterWebComponent", arrayOf<Any?>("createWebViewFragment", url))
        val arg = Bundle()
        webViewFragment = WebViewFragment()
        arg.putBoolean("transparent", true)
        arg.putString("yyweburl", url)
        arg.putInt("webviewFeature", 17)
        webViewFragment?.let {
            it.setArguments(arg)
            it.setIsCanRefresh(false)
        }
        // Every callback only logs, except onDestroyed, which also drops the reference.
        webViewFragment?.setInstanceLifeCycleListener(object : BaseFragment.InstanceLifeCycleListener {
            override fun onAttached(baseFragment: BaseFragment<*, *>?) {
                LogInjectManager.info(
                    "Inject_CommonCenterWebComponent\$createWebViewFragment\$2",
                    arrayOf<Any?>("onAttached", baseFragment)
                )
            }

            override fun onDetached(baseFragment: BaseFragment<*, *>?) {
                LogInjectManager.info(
                    "Inject_CommonCenterWebComponent\$createWebViewFragment\$2",
                    arrayOf<Any?>("onDetached", baseFragment)
                )
            }

            override fun onSelectChanged(baseFragment: BaseFragment<*, *>?, isSelected: Boolean) {
                LogInjectManager.info(
                    "Inject_CommonCenterWebComponent\$createWebViewFragment\$2",
                    arrayOf<Any?>("onSelectChanged", baseFragment, isSelected)
                )
            }

            override fun onResumed(baseFragment: BaseFragment<*, *>?) {
                LogInjectManager.info(
                    "Inject_CommonCenterWebComponent\$createWebViewFragment\$2",
                    arrayOf<Any?>("onResumed", baseFragment)
                )
            }

            override fun onPaused(baseFragment: BaseFragment<*, *>?) {
                LogInjectManager.info(
                    "Inject_CommonCenterWebComponent\$createWebViewFragment\$2",
                    arrayOf<Any?>("onPaused", baseFragment)
                )
            }

            override fun onHiddenChanged(baseFragment: BaseFragment<*, *>?, isHidden: Boolean) {
                LogInjectManager.info(
                    "Inject_CommonCenterWebComponent\$createWebViewFragment\$2",
                    arrayOf<Any?>("onHiddenChanged", baseFragment, isHidden)
                )
            }

            override fun onDestroyed(baseFragment: BaseFragment<*, *>?) {
                LogInjectManager.info(
                    "Inject_CommonCenterWebComponent\$createWebViewFragment\$2",
                    arrayOf<Any?>("onDestroyed", baseFragment)
                )
                webViewFragment = null
            }

            override fun onStoped(baseFragment: BaseFragment<*, *>?) {
                LogInjectManager.info(
                    "Inject_CommonCenterWebComponent\$createWebViewFragment\$2",
                    arrayOf<Any?>("onStoped", baseFragment)
                )
            }
        })
        return webViewFragment
    }

    private fun initSubscribe() {
        LogInjectManager.info("Inject_CommonCenterWebComponent", arrayOf<Any?>("initSubscribe"))

        // Events are observed on the main thread because dismissing the dialog touches the UI.
        val disposable = EventBus.getDefault().register(UrlOpenEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                LogInjectManager.info(
                    "Inject_CommonCenterWebComponent",
                    arrayOf<Any?>("initSubscribe\$lambda-0", this, it)
                )
                // A null target counts as addressed to every listener; otherwise only the
                // "centerWeb" target closes this dialog. dismissAllowingStateLoss works even after
                // state has been saved.
                if (it.target == null || it.target?.equals("centerWeb") == true) {
                    dismissAllowingStateLoss()
                }
            }
        // The subscription is handed to the base class's addDisposable.
        addDisposable(disposable)
    }

    /**
     * Recomputes the box size from the current webUrl and applies it to fl_web_root if the view
     * exists; before onCreateView, only the fields change.
     */
    private fun updateLayout() {
        LogInjectManager.info("Inject_CommonCenterWebComponent", arrayOf<Any?>("setLayout"))
        val uri = Uri.parse(webUrl)
        val ratioTemp = NumberUtil.parseDouble(uri.getQueryParameter("ratio"))
        // The width fills the screen minus the margin on both sides, e.g. 1080 − 2 × 135 = 810.
        webWidth = DisplayHelper.getInstance().getScreenWidth() - webMargin * 2
        webHeight = webWidth
        // keep the last known ratio when the url carries no valid one
        if (ratioTemp > 0) ratio = ratioTemp
        // Height = width / ratio, truncated: 810 / 0.56 = 1446.4 gives 1446, and a url carrying
        // ratio=1 gives a square of 810 × 810.
        webHeight = (webHeight / ratio).toInt()
        Logger.info(TAG, "w = $webWidth, h = $webHeight")
        view?.findViewById<ViewGroup>(R.id.fl_web_root)?.apply {
            val layoutParams = this.layoutParams
            layoutParams.apply {
                width = webWidth
                height = webHeight
            }
            // Assigning layoutParams back makes the view lay itself out again with the new size.
            this.layoutParams = layoutParams
        }
    }

    /**
     * Decides whether a tap outside closes the dialog; the value is applied only in
     * onCreateDialog.
     */
    fun setCancelOutside(isCancelOutside: Boolean): CommonCenterWebComponent {
        LogInjectManager.info("Inject_CommonCenterWebComponent", arrayOf<Any?>("setIsCancelOutside", isCancelOutside))
        this.cancelOutside = isCancelOutside
        return this
    }

    /**
     * The margin is in pixels, like defaultMargin, and is applied to each side.
     */
    fun setWebMargin(marginSize: Int): CommonCenterWebComponent {
        LogInjectManager.info("Inject_CommonCenterWebComponent", arrayOf<Any?>("setWebMargin", marginSize))
        this.webMargin = marginSize
        return this
    }

    /**
     * Stores both sizes directly. updateLayout, run from onViewCreated and updateUrl, recomputes
     * them from the margin and ratio.
     */
    fun setWebSize(width: Int, height: Int): CommonCenterWebComponent {
        LogInjectManager.info("Inject_CommonCenterWebComponent", arrayOf<Any?>("setWebSize", width, height))
        this.webWidth = width
        this.webHeight = height
        return this
    }

    fun setWebUrl(url: String?): CommonCenterWebComponent {
        LogInjectManager.info("Inject_CommonCenterWebComponent", arrayOf<Any?>("setWebUrl", url))
        this.webUrl = url ?: ""
        return this
    }

    fun setWindowAnimationId(id: Int): CommonCenterWebComponent {
        LogInjectManager.info("Inject_CommonCenterWebComponent", arrayOf<Any?>("setWindowAnimationId", id))
        this.windowAnimationId = id
        return this
    }

    /**
     * Replaces the url, resizes the box from the url's ratio parameter, and loads the page into
     * the existing fragment. An empty url only resizes, and nothing loads while no fragment exists
     * or after it was destroyed.
     */
    fun updateUrl(url: String?) {
        LogInjectManager.info("Inject_CommonCenterWebComponent", arrayOf<Any?>("updateUrl", url))
        Logger.info(TAG, "updateUrl:$webUrl")
        webUrl = url ?: ""
        updateLayout()
        webViewFragment?.apply {
            if (webUrl.isNotEmpty()) this.loadUrl(webUrl)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogInjectManager.info("Inject_CommonCenterWebComponent", arrayOf<Any?>("onCreate", savedInstanceState))
        super.onCreate(savedInstanceState)
        // setStyle has to run before onCreateDialog for the theme to apply to the dialog.
        setStyle(
            DialogFragment.STYLE_NORMAL,
            R.style.Dialog_black_full
        )
        // Subscribing in onCreate lets events close the dialog for the whole life of the fragment.
        initSubscribe()
        Logger.info(TAG, "onCreate url： $webUrl")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        LogInjectManager.info("Inject_CommonCenterWebComponent", arrayOf<Any?>("onCreateDialog", savedInstanceState))
        val dialog = super.onCreateDialog(savedInstanceState)
        // requestWindowFeature has to be called before content is set on the dialog, which is why
        // the window is set up here.
        dialog.setCanceledOnTouchOutside(cancelOutside)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window: Window? = dialog.window
        window?.let {
            it.setWindowAnimations(if (windowAnimationId == 0) R.style.popwindow_anim_style else windowAnimationId)
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.setGravity(Gravity.CENTER)
            // The window spans the full width and wraps its content height; the web box inside
            // keeps its computed size and is centered.
            it.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LogInjectManager.info(
            "Inject_CommonCenterWebComponent",
            arrayOf<Any?>("onCreateView", inflater, container, savedInstanceState)
        )
        // attachToRoot is false because DialogFragment attaches the returned view itself.
        val view = inflater.inflate(
            R.layout.layout_commom_center_web,
            container,
            false
        )
        val rootView = view.findViewById<FrameLayout>(R.id.fl_web_root)
        rootView.setBackgroundColor(
            resources.getColor(android.R.color.transparent)
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogInjectManager.info(
            "Inject_CommonCenterWebComponent",
            arrayOf<Any?>("onViewCreated", view, savedInstanceState)
        )
        super.onViewCreated(view, savedInstanceState)
        updateLayout()
        // Reuses a WebViewFragment already in fl_web_root, as when the child fragment manager has
        // restored one; otherwise it creates one with the current url.
        webViewFragment =
            childFragmentManager.let { manager ->
                val fragment = (manager.findFragmentById(R.id.fl_web_root) as? WebViewFragment)
                    ?: createWebViewFragment(webUrl)
                fragment?.let {
                    val ft = manager.beginTransaction()
                    // A detached fragment is re-attached, a fragment never added is added to
                    // fl_web_root, and one already attached is left alone, so repeated calls do
                    // not add it twice.
                    if (it.isDetached) {
                        ft.attach(it)
                        // commitAllowingStateLoss lets the transaction run even after state was
                        // saved, but the transaction is then not recorded in that state.
                        ft.commitAllowingStateLoss()
                    } else if (!it.isAdded) {
                        ft.add(R.id.fl_web_root, it)
                        ft.commitAllowingStateLoss()
                    }
                }
                // The result, new or reused, becomes webViewFragment, replacing the value
                // createWebViewFragment stored.
                fragment
            }
    }
}
