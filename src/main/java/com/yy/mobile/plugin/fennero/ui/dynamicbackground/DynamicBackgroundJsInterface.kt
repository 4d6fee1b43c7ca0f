/*
 * Adapts the JsApiInvoker contract to the player web view's own JsBridge, so calls that reach the
 * controller's JavaScriptInterface through this holder are handled by that bridge. The controller
 * sets the bridge right after creating the holder and clears it on release.
 */
package com.yy.mobile.plugin.fennero.ui.dynamicbackground

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.zalnelor.videoplayer.widget.MVPWebView
import jsapi.JsApiInvoker

class DynamicBackgroundJsInterface : JsApiInvoker {

    /**
     * Null before setWebJsInterface and again after releaseJsInterface.
     */
    private var webJsInterface: MVPWebView.JsBridge? = null

    fun setWebJsInterface(webJsInterface: MVPWebView.JsBridge?) {
        LogInjectManager.info(
            "Inject_DynamicBackGroundJsInterface", "addJsInterface", webJsInterface
        )
        this.webJsInterface = webJsInterface
    }

    fun releaseJsInterface() {
        LogInjectManager.info("Inject_DynamicBackGroundJsInterface", "release")
        webJsInterface = null
    }

    override fun invoke(
        module: String?,
        name: String?,
        parameters: String?,
        callback: String?
    ): Pair<Boolean, String> {
        LogInjectManager.info(
            "Inject_DynamicBackGroundJsInterface", "invoke", module, name, parameters, callback
        )
        // With no bridge set, the call is reported as unhandled (false); the second value is
        // always an empty string.
        val handle = webJsInterface?.handleMessage(
            module, name, parameters, callback
        ) ?: false
        return Pair(handle, "")
    }
}
