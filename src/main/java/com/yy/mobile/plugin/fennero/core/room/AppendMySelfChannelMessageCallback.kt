/*
 * Delivers each ChannelMessage in two steps: it adds the message through IChannelChatApi, then
 * posts it wrapped in a MessageHolder on the default EventBus, so subscribers hear of it after the
 * chat API call returns.
 */
package com.yy.mobile.plugin.fennero.core.room

import com.yy.mobile.EventBus
import app.channel.admin.MessageHolder
import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.ylink.bridge.CoreApiManager

internal object AppendMySelfChannelMessageCallback : (ChannelMessage) -> Unit {
    override fun invoke(it: ChannelMessage) {
        CoreApiManager.getInstance().getApi(IChannelChatApi::class.java)
            .addChannelMessage(it)
        EventBus.getDefault().post(MessageHolder(it))
    }
}
