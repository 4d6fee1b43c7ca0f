// Stand-in for the host app's web dialog (com.yy.dreamer.webview.BaseWebDialog): a dialog showing the web page of its
// arguments ("yyweburl") in a web fragment; its lifecycle listeners hear when that fragment is created and when the
// dialog goes.
package com.yy.dreamer.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatDialogFragment

open class BaseWebDialog : AppCompatDialogFragment() {
    private val lifecycleListeners = mutableListOf<WebViewLifecycleListener>()
    private var webFragment: WebViewFragment? = null

    /** Told of the web fragment (at once if it exists already) and of the dialog's end. */
    fun injectWebViewLifecycleListener(listener: WebViewLifecycleListener) {
        lifecycleListeners.add(listener)
        webFragment?.let { listener.onCreated(it) }
    }

    fun addLifecycleListener(listener: WebViewLifecycleListener) = injectWebViewLifecycleListener(listener)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val frame = FrameLayout(inflater.context).apply { id = View.generateViewId() }
        if (childFragmentManager.findFragmentByTag(WEB_TAG) == null) {
            val web = WebViewFragment().apply { arguments = this@BaseWebDialog.arguments }
            childFragmentManager.beginTransaction().add(frame.id, web, WEB_TAG).commitAllowingStateLoss()
            webFragment = web
            lifecycleListeners.toList().forEach { it.onCreated(web) }
        }
        return frame
    }

    override fun onDestroy() {
        lifecycleListeners.toList().forEach { it.onDestroy() }
        lifecycleListeners.clear()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    companion object {
        private const val WEB_TAG = "web"
    }
}
