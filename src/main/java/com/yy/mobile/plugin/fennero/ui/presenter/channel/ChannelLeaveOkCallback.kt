/*
 * Ok handler that leaves the channel when shouldLeave is set, then always calls
 * ChannelCompatPresenter.triggerPending for the presenter.
 */
package com.yy.mobile.plugin.fennero.ui.presenter.channel

import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import ServiceLocator2.ServiceLocator
import user.ChannelInfoProvider

class ChannelLeaveOkCallback(
    private val shouldLeave: Boolean,
    private val presenter: ChannelCompatPresenter
) : DialogCallbacks.OkCallback {

    override fun onOk() {
        if (shouldLeave) {
            val service = ServiceLocator.get(ChannelInfoProvider::class.java)
            // If no ChannelInfoProvider is found, the leave is skipped but triggerPending still
            // runs.
            service?.leaveChannel()
        }

        ChannelCompatPresenter.triggerPending(presenter)
    }
}
