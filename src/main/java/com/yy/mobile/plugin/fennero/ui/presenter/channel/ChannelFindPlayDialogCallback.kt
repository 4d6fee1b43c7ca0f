/*
 * Ok/cancel listener where both buttons report an event, and only ok also asks GamePluginService
 * to close find-play.
 */
package com.yy.mobile.plugin.fennero.ui.presenter.channel

import com.yy.mobile.plugin.fennero.core.plugins.gameplugin.GamePluginService
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import ServiceLocator2.ServiceLocator

class ChannelFindPlayDialogCallback : DialogCallbacks.OkCancelListener {

    override fun onOk() {
        val gamePluginService = ServiceLocator.get(GamePluginService::class.java)
        // If no GamePluginService is registered, the close is skipped but the event is still
        // reported.
        gamePluginService?.closeFindPlay()
        WellatoReporter.reportEvent("0020")
    }

    override fun onCancel() {
        WellatoReporter.reportEvent("0019")
    }
}
