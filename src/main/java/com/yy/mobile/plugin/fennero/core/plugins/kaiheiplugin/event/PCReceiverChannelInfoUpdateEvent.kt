/*
 * Event holding a nullable ReceiverChannelInfo, whose getter and setter each log the call to
 * LogInjectManager before reading or writing the field; the setter also logs the new value.
 */
package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.event

import androidx.annotation.Keep
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.ReceiverChannelInfo

@Keep
class PCReceiverChannelInfoUpdateEvent(
    private var receiverChannel: ReceiverChannelInfo?
) {
    fun getReceiverChannel(): ReceiverChannelInfo? {
        LogInjectManager.info("Inject_PCReceiverChannelInfoUpdateEvent", arrayOf<Any?>("getReceiverChannel"))
        return receiverChannel
    }

    fun setReceiverChannel(value: ReceiverChannelInfo?) {
        LogInjectManager.info("Inject_PCReceiverChannelInfoUpdateEvent", arrayOf<Any?>("setReceiverChannel", value))
        receiverChannel = value
    }
}
