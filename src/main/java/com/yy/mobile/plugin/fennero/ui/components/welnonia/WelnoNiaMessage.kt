/*
 * Wraps one entry record as a queued message that, when run, posts it on the EventBus as an
 * EffectInfoEventArgs unless it has waited longer than its timeout; sid and ssid expose the
 * record's channel ids.
 */
package com.yy.mobile.plugin.fennero.ui.components.welnonia

import app.channel.admin.EffectInfoEventArgs
import app.queue.QueuedMessage
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.ui.data.EnterShowData
import com.yy.mobile.util.log.Logger

private const val TAG = "WelnoNiaChannelModel"

internal class WelnoNiaMessage(
    private val effectData: EnterShowData,
    private val timeout: Long = 30 * 1000
) : QueuedMessage {
    private val createTime = System.currentTimeMillis()

    override fun invoke() {
        LogInjectManager.info("Inject_WelnoNiaMessage", "invoke")
        // Age is measured from construction, not from when the message is run or queued; e.g. with
        // the 30000 ms default, a message run 31 s after creation is dropped.
        val isExpired = System.currentTimeMillis() - createTime > timeout
        Logger.i(TAG, "invoke isExpired:$isExpired WelnoNiaMessage:${this.hashCode()}")

        if (isExpired) return
        EventBus.getDefault()
            .post(EffectInfoEventArgs(effectData))
    }

    override val isLimitInChannel: Boolean get() {
        LogInjectManager.info("Inject_WelnoNiaMessage", "isLimitInChannel")
        // Keeps the QueuedMessage default value and adds only logging.
        return super.isLimitInChannel
    }

    override fun sid(): Long {
        LogInjectManager.info("Inject_WelnoNiaMessage", "sid")
        return effectData.topSid
    }

    override fun ssid(): Long {
        LogInjectManager.info("Inject_WelnoNiaMessage", "ssid")
        return effectData.subSid
    }
}
