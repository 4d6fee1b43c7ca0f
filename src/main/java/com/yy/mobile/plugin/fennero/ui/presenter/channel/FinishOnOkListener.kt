/*
 * OK callback that leaves the current channel if asked to, then finishes the hosting activity. The
 * activity is held weakly, and if it has been collected only the leave step runs.
 */
package com.yy.mobile.plugin.fennero.ui.presenter.channel

import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import channel.ChannelService
import ServiceLocator2.ServiceLocator
import androidx.fragment.app.FragmentActivity
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import java.lang.ref.WeakReference

class FinishOnOkListener(
    private val shouldLeaveChannel: Boolean,
    private val weakActivity: WeakReference<FragmentActivity?>
) : DialogCallbacks.ConfirmCallback {
    override fun onOk() {
        LogInjectManager.info("Inject_ChannelCompatPresenter\$finishOnOk\$1", arrayOf<Any?>("onOk"))
        if (shouldLeaveChannel) {
            ServiceLocator.get(ChannelService::class.java)?.leaveChannel()
        }
        weakActivity.get()?.let {
            // finish() is not called on an activity that is already finishing or destroyed.
            if (!it.isFinishing && !it.isDestroyed)
                it.finish()
        }
    }
}
