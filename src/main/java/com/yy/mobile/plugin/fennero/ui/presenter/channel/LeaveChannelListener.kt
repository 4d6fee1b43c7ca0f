/*
 * OK-dialog handler that leaves the channel through ChannelInfoProvider only when leaveChannel is
 * true, and in every case then asks the presenter to close its activity.
 */
package com.yy.mobile.plugin.fennero.ui.presenter.channel

import user.ChannelInfoProvider
import ServiceLocator2.ServiceLocator
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks as DialogHost

internal class LeaveChannelListener constructor(private val leaveChannel: Boolean, private val presenter: ChannelCompatPresenter) : DialogHost.OkListener {

    override fun onOk() {
        if (leaveChannel) {
            val channelInfoProvider = ServiceLocator.getService(ChannelInfoProvider::class.java) as ChannelInfoProvider
            channelInfoProvider.leaveChannel()
        }
        presenter.closeActivity()
    }
}
