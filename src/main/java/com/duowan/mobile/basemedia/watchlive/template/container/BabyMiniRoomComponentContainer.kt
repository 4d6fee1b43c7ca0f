/*
 * Shows a container view for the DreamerMini plugin and, if that plugin is not yet active,
 * activates it while a loading fragment is shown. onCreateView inflates the layout, checks the
 * plugin, and if it is inactive shows the loading fragment and subscribes to
 * CustomPluginManager.activePlugin on the main thread. The subscription ends in onActivateResult
 * or onLoadError. Both remove the loading fragment, and both show a failure toast and finish the
 * activity when activation fails. onDestroyView disposes any pending subscription and removes the
 * fragment so no callback acts on a destroyed view.
 */
package com.duowan.mobile.basemedia.watchlive.template.container

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.duowan.mobile.basemedia.ui.widget.PluginActLoading
import com.yy.android.small.util.ReflectAccelerator
import com.yy.peiwan.util.FragmentUtils
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.manager.CustomPluginManager
import com.yy.mobile.plugin.manager.DreamerPlugin
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.GlobleActivityManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import com.yy.peiwan.baseui.widget.toast.ToastUtil as ToastHelper

class BabyMiniRoomComponentContainer: DreamerComponentContainerCompat() {

    companion object {
        private const val TAG = "BabyMiniRoomComponentContainer"

    }

    private var containerView: View? = null
    /**
     * Set only when the current activity is a foreground FragmentActivity, so it may stay null;
     * hiding then does nothing.
     */
    private var loadingFragment: PluginActLoading? = null
    /**
     * Held so that onActivateResult and onDestroyView can dispose the activation subscription.
     */
    private var loadDisposable: Disposable? = null

    /**
     * Removes the loading fragment before toasting and finishing the host, so the loading screen
     * does not outlive the failed screen.
     */
    private fun onLoadError(e: Throwable) {
        Logger.error(TAG, e)
        hideLoadingView()
        ToastHelper.show("模板加载失败，请退出应用重试")
        activity?.finish()
    }

    /**
     * Uses whatever activity GlobleActivityManager reports as current, not necessarily this
     * fragment's host. It does nothing unless that activity is a FragmentActivity in the
     * foreground. Exceptions are only logged, leaving loadingFragment unchanged.
     */
    private fun showLoadingProgressbar(msg: String = "") {
        val activity: Activity? = GlobleActivityManager.lifeCallback.currentActivity()
        activity?.let {
            Logger.info(TAG, "->showLoadingProgressbar it=$it")
            try {
                val act = activity.let {
                    if (it is FragmentActivity) {
                        it
                    } else null
                }
                act?.let {
                    val result = GlobleActivityManager.lifeCallback.isForeground()
                    ((if (result) it else null))?.let {
                        Logger.info(TAG, "showLoadingProgressbar $it")
                        ReflectAccelerator.updateActivityResource(it, it.resources)
                        val fg = it.supportFragmentManager
                        val bundle = Bundle()
                        // PluginActLoading receives the text under the key msg; the default is an
                        // empty string.
                        bundle.putString("msg", msg)
                        loadingFragment =
                            FragmentUtils.showFragment(it, fg, bundle, PluginActLoading::class.java, "wait_loading_mimi_act") as PluginActLoading
                    }
                }
            } catch (e: Exception) {
                Logger.error(TAG, e)
            }
        }

    }

    private fun showDefaultLoading() {
        showLoadingProgressbar("正在加载模板...")
    }


    /**
     * 关闭loading view
     */
    private fun clearLoadingView() {
        Logger.info(TAG, "clearLoadingView() called")
        // dismissAllowingStateLoss lets this also run after state was saved, as it can when called
        // from onDestroyView.
        loadingFragment?.dismissAllowingStateLoss()
        loadingFragment = null
    }

    private fun hideLoadingView() {
        clearLoadingView()
    }

    private fun onActivateResult(isActive: Boolean) {
        loadDisposable!!.dispose()
        hideLoadingView()
        Logger.info(TAG, " accept isActivie : $isActive")
        if (!isActive) {
            ToastHelper.show("模板加载失败，请退出应用重试")
            activity?.finish()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        containerView = inflater.inflate(R.layout.fragment_dreamer_minibaby_container, container, false)
        // When the plugin is already active, no loading or activation happens and the view is
        // returned at once.
        val isMimiActive = CustomPluginManager.checkPluginIsActive(DreamerPlugin.DreamerMini.id)
        Logger.info(TAG,"onCreateView called isMimiActive isMimiActive:${isMimiActive}")
        if (!isMimiActive) {
            showDefaultLoading()
            // Both callbacks are observed on the main thread because they dismiss fragments and
            // may finish the activity.
            loadDisposable = CustomPluginManager.activePlugin(DreamerPlugin.DreamerMini.id, 2)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ onActivateResult(it) }, { onLoadError(it) })
        }
        return containerView
    }

    override fun onDestroyView() {
        // Cancels a pending activation so neither callback runs after the view is destroyed.
        loadDisposable?.dispose()
        hideLoadingView()
        super.onDestroyView()
    }
}
