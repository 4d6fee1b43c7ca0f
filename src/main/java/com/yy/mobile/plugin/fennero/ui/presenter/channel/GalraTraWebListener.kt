/*
 * Web view lifecycle listener. Creation is only logged. Destruction is logged and also posts a
 * ReservedEventOne on the default EventBus, so its subscribers learn that the web view closed.
 */
package com.yy.mobile.plugin.fennero.ui.presenter.channel

import com.yy.dreamer.webview.OnlineUserChangeNotifyEventArgs
import com.yy.dreamer.webview.WebViewFragment
import com.yy.mobile.EventBus
import com.yy.mobile.util.log.Logger
import app.room.event.ReservedEventOne

class GalraTraWebListener : OnlineUserChangeNotifyEventArgs {

    override fun onCreated(fragment: WebViewFragment?) {
        Logger.debug("ChannelCompatPresent", "onGalraTraBgBtnClickEvent Web onCreated")
    }

    override fun onDestroy() {
        Logger.debug("ChannelCompatPresent", "onGalraTraBgBtnClickEvent Web onDestroy")
        EventBus.getDefault().post(ReservedEventOne())
    }
}
