/*
 * Dialog OK callback that logs the press and then asks the presenter to refresh the room; it keeps
 * no state.
 */
package com.yy.mobile.plugin.fennero.ui.presenter.channel

import com.yy.peiwan.baseui.widget.callback.DialogCallbacks

import com.yy.mobile.util.log.Logger

internal class KickOutOkListener(private val presenter: ChannelCompatPresenter) :
    DialogCallbacks.OkCallback {
    override fun onOk() {
        Logger.info("ChannelCompatPresent", "KickOutVallaRex onOk")
        presenter.refreshRoom()
    }
}
