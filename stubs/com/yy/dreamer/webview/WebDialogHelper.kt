// Stand-in for the host app's web dialog helper (com.yy.dreamer.webview.WebDialogHelper): every form
// shows the page through WebDialogLauncher, over the given context or else the current activity; the
// window style, size and animation arguments of the host's forms are taken and not applied.
package com.yy.dreamer.webview

import android.content.Context
import com.yy.peiwan.util.GlobleActivityManager

object WebDialogHelper {

    @JvmStatic fun open(context: Context?, url: String?, params: Any?) =
        WebDialogLauncher.openWebDialog(context ?: GlobleActivityManager.getCurrentActivity(), url, params)

    @JvmStatic fun open(context: Context?, url: String?) = open(context, url, null)

    @JvmStatic fun open(context: Context?, url: String?, paramsKey: String?, params: Any?, extra: Any?, fullScreen: Boolean) =
        open(context, url, params)

    @JvmStatic fun openWithDefaults(context: Context?, url: String?, paramsKey: String?, params: Any?) = open(context, url, params)

    @JvmStatic fun openAnim(
        context: Context?, url: String?, title: String?, subTitle: String?, theme: Int, width: Int, height: Int, gravity: Int, anim: Boolean
    ) = open(context, url, null)

    @JvmStatic fun openDialog(context: Context?, url: String?, params: Any?) = open(context, url, params)

    @JvmStatic fun openWebDialog(context: Context?, url: String?, params: Any?, fullScreen: Boolean) = open(context, url, params)

    @JvmStatic fun openWebDialog(
        context: Context?, url: String?, paramsKey: String?, params: Any?, extra: Any?, fullScreen: Boolean, style: Any?
    ) = open(context, url, params)

    @JvmStatic fun showWebDialog(
        context: Context?, url: String?, paramsKey: String?, params: Any?, extra: Any?, fullScreen: Boolean, style: Any?
    ) = open(context, url, params)

    @JvmStatic fun showWebDialog(context: Context?, url: String?, params: Any?) = open(context, url, params)

    /** A window of the given type and height ratio (percent) over the current activity. */
    @JvmStatic @JvmOverloads fun showWebDialog(url: String?, winType: Int, heightRatio: Float, dimAmount: Float, corner: Any? = null) =
        open(null, url, corner)

    @JvmStatic fun show(context: Context?, url: String?) = open(context, url, null)

    @JvmStatic fun show(context: Context?, url: String?, params: Any?) = open(context, url, params)

    @JvmStatic fun show(context: Context?, url: String?, webStyleParams: WebStyleParams) = open(context, url, webStyleParams)

    @JvmStatic fun show(context: Context?, url: String?, paramsKey: String?, params: Any?) = open(context, url, params)

    @JvmStatic fun show(context: Context?, url: String?, title: String?, showTitle: Boolean, showClose: Boolean, fullScreen: Boolean) =
        open(context, url, null)

    @JvmStatic fun show(
        context: Context?, url: String?, height: Int, gravity: Int, transparent: Boolean, fullScreen: Boolean, feature: Int, extra: Any?
    ) = open(context, url, extra)

    /** A window of the given type over the current activity. */
    @JvmStatic fun show(url: String?, winType: Int) = open(null, url, null)

    @JvmStatic fun openWindow(url: String?, winType: Int) = open(null, url, null)

    @JvmStatic fun showWindow(url: String?, winType: Int) = open(null, url, null)

    /** A replay page (video or picture) of the given ratio over the current activity. */
    @JvmStatic fun showPreview(url: String?, winType: Int, ratio: Float, dimAmount: Float, isVideo: Boolean) = open(null, url, null)
}

/** The host's page opener: shows the page in the web dialog over the given context. */
fun openWebPage(context: Context?, url: String?) = WebDialogHelper.open(context, url)
