/*
 * Ok handler for the join error dialog that leaves the channel only for a sub-channel change
 * error, then calls triggerPending.
 */
package com.yy.mobile.plugin.fennero.ui.presenter.channel

import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import ServiceLocator2.ServiceLocator
import user.ChannelInfoProvider

class ErrorDialogOkCallback(
    private val isChangeSubChannelError: Boolean,
    private val presenter: ChannelCompatPresenter
) : DialogCallbacks.OkCallback {

    override fun onOk() {
        if (isChangeSubChannelError) {
            val service = ServiceLocator.get(ChannelInfoProvider::class.java)
            service?.leaveChannel()
        }

        // Runs whether or not a leave happened.
        ChannelCompatPresenter.triggerPending(presenter)
    }
}
