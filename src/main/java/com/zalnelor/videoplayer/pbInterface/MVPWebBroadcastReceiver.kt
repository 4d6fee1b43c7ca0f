/*
 * Forwards broadcast intents into a WebView as javascript: URL calls built from the "functionName"
 * and "data" extras. The "h5protocol" action passes data in quotes as one string argument. The
 * "jsipc" action inserts data unquoted and handles only two function names, each with its own rule
 * for skipping a page by its current URL. After detachWebView the reference is null, and every
 * later broadcast does nothing.
 */
package com.zalnelor.videoplayer.pbInterface

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView

class MVPWebBroadcastReceiver(private var webView: WebView?) : BroadcastReceiver() {
    companion object {
        const val TAG = "MVPPlayer"
    }

    fun detachWebView() {
        webView = null
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or action becomes an empty string, which matches neither action, so the
        // call returns without effect.
        val action = intent?.action ?: ""
        Log.i(TAG, "[onReceive]action=${action}")
        if ("com.yy.dreamer.h5protocol" == action) {
            val functionName = intent?.getStringExtra("functionName")
            val data = intent?.getStringExtra("data")
            if (functionName != null && data != null) {
                println("MVPPlayer[onReceive] func=${functionName} length=${data.length}")
                webView?.let {
                    // For functionName "f" and data "x", this loads javascript:f('x').
                    it.loadUrl(String.format("javascript:%s('%s')", functionName, data))
                }
            }
        } else if ("com.yy.dreamer.jsipc" == action) {
            // Read once before dispatch; both branches below compare against this URL.
            val url = webView?.url
            val functionName = intent?.getStringExtra("functionName")
            val data = intent?.getStringExtra("data")
            if (functionName == null || data == null) return
            println("MVPPlayer[onReceive] func=${functionName} length=${data.length}")
            when (functionName) {
                "onIpcValueChange" -> {
                    val fileterUrl = intent?.getStringExtra("fileterUrl")
                    // 过滤掉同样的url
                    if (!TextUtils.isEmpty(url) && url == fileterUrl) {
                        return
                    }
                    webView?.loadUrl(
                        String.format(
                            "javascript:%s(%s)",
                            functionName,
                            data
                        )
                    )
                }
                "onReceiveIpcMessage" -> {
                    val aimActKey = intent?.getStringExtra("aimActKey")
                    // 针对目的actKey
                    if (!TextUtils.isEmpty(aimActKey)) {
                        // Only a WebView whose URL exactly equals aimActKey gets the call; when
                        // aimActKey is missing or empty, every page gets it.
                        if (url != aimActKey) {
                            return
                        }
                        webView?.loadUrl(
                            String.format(
                                "javascript:%s(%s)",
                                functionName,
                                data
                            )
                        )
                    } else {
                        webView?.loadUrl(
                            String.format(
                                "javascript:%s(%s)",
                                functionName,
                                data
                            )
                        )
                    }
                }
            }
        }
    }
}
