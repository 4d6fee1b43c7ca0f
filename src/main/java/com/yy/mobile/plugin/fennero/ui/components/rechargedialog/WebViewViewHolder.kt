/*
 * Wraps a list row whose layout must contain a SafeWebView with id webview. The view is looked up
 * once when the holder is built and is returned by getSafeWebView.
 */
package com.yy.mobile.plugin.fennero.ui.components.rechargedialog

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.dreamer.webview.SafeWebView

class WebViewViewHolder(itemView: ViewGroup) : RecyclerView.ViewHolder(itemView) {
    val webView: SafeWebView = itemView.findViewById(R.id.webview)
    fun getSafeWebView(): SafeWebView{
        LogInjectManager.info("Inject_WebViewViewHolder",arrayOf<Any?>("getSafeWebView",))
        return webView
    }
}
