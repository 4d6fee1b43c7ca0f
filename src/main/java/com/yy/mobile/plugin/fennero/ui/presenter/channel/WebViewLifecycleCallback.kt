/*
 * Lifecycle listener for a web view fragment. Creation is only logged. Destruction is logged and
 * then announced by posting a WebViewDestroyEvent on the default EventBus, so subscribers there
 * can react.
 */
package com.yy.mobile.plugin.fennero.ui.presenter.channel

import webevents.WebViewDestroyEvent
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.dreamer.webview.WebViewFragment
import com.yy.dreamer.webview.WebViewLifecycleListener
import com.yy.mobile.EventBus
import com.yy.mobile.util.log.Logger

class WebViewLifecycleCallback() : WebViewLifecycleListener {
    override fun onCreated(webViewFragment: WebViewFragment?) {
        LogInjectManager.info(
            "Inject_ChannelCompatPresenter\$onGalraTraBgBtnClickEvent\$1",
            arrayOf<Any?>("onCreated", webViewFragment)
        )
        Logger.debug("ChannelCompatPresent", "onGalraTraBgBtnClickEvent Web onCreated")
    }

    override fun onDestroy() {
        LogInjectManager.info(
            "Inject_ChannelCompatPresenter\$onGalraTraBgBtnClickEvent\$1",
            arrayOf<Any?>("onDestroy")
        )
        Logger.debug("ChannelCompatPresent", "onGalraTraBgBtnClickEvent Web onDestroy")
        // A new event object is posted on every destroy.
        EventBus.getDefault().post(WebViewDestroyEvent())
    }
}
