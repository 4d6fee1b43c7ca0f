/*
 * Confirm and cancel handler for a dialog: cancel only reports click 0019, while OK first asks
 * GamePluginApi to close find-play and then reports click 0020.
 */
package com.yy.mobile.plugin.fennero.ui.presenter.channel

import com.yy.mobile.plugin.fennero.core.plugins.gameplugin.GamePluginApi
import com.yy.mobile.plugin.fennero.core.utils.ChannelStatistics
import ServiceLocator2.ServiceLocator
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks as DialogHost

internal class FindPlayDialogListener : DialogHost.ConfirmListener {
    override fun onCancel() {
        ChannelStatistics.reportClick("0019")
    }

    override fun onOk() {
        val gamePluginApi = ServiceLocator.getService(GamePluginApi::class.java) as GamePluginApi
        gamePluginApi.closeFindPlay()
        ChannelStatistics.reportClick("0020")
    }
}
