// Stand-in for the host app's web page fragment (com.yy.dreamer.webview.WebViewFragment): shows the URL of its
// arguments ("yyweburl") in a SafeWebView, transparent when asked; pages can be loaded into it later.
package com.yy.dreamer.webview

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.mvp.MvpView
import com.yy.mobile.ui.widget.BaseFragment

open class WebViewFragment : BaseFragment<MvpPresenter<MvpView>, MvpView>() {
    var webView: SafeWebView? = null
        private set
    private var canRefresh = true
    private var pendingUrl: String? = null

    fun setIsCanRefresh(canRefresh: Boolean) {
        this.canRefresh = canRefresh
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = SafeWebView(inflater.context)
        view.bind(activity, this, null, null, null, null, null)
        if (arguments?.getBoolean("transparent") == true) view.setBackgroundColor(Color.TRANSPARENT)
        webView = view
        (pendingUrl ?: arguments?.getString("yyweburl"))?.let { view.loadUrl(it) }
        pendingUrl = null
        return view
    }

    fun loadUrl(url: String) {
        val view = webView
        if (view == null) pendingUrl = url else view.loadUrl(url)
    }

    override fun onDestroyView() {
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }
}
