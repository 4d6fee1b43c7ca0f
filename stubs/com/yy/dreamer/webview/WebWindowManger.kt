// Stand-in for the host app's web window manager (com.yy.dreamer.webview.WebWindowManger): shows a web page in a
// dialog over the activity.
package com.yy.dreamer.webview

import android.content.Context

object WebWindowManger {
    @JvmStatic
    fun openWebInteractDialog(context: Context?, url: String?, extra: Any?) = WebDialogLauncher.openWebDialog(context, url, extra)
}
