/*
 * Confirm callback that waits 500 ms on the presenter's component handler, then clears the
 * presenter's join state and leaves the current channel. The presenter is held weakly, so nothing
 * happens if it is gone when OK is pressed or when the delayed task runs.
 */
package com.yy.mobile.plugin.fennero.ui.presenter.channel

import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import channel.ChannelService
import ServiceLocator2.ServiceLocator
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import java.lang.ref.WeakReference

class BanLeaveListener(private val weakPresenter : WeakReference<ChannelCompatPresenter>) : DialogCallbacks.ConfirmCallback {
    override fun onOk() {
        LogInjectManager.info("Inject_ChannelCompatPresenter\$banLeaveListener\$1", arrayOf<Any?>("onOk"))
        weakPresenter.get()?.let { presenter ->
            presenter.component.getHandler().postDelayed({
                LogInjectManager.info(
                    "Inject_ChannelCompatPresenter\$banLeaveListener\$1",
                    arrayOf<Any?>("onOk\$lambda-0", weakPresenter)
                )
                // The presenter may have been released during the delay
                weakPresenter.get()?.let {
                    it.releaseJoinState()
                    ServiceLocator.get(ChannelService::class.java).leaveChannel()
                }
            }, 500)
        }
    }
}
