/*
 * A singleton callback that accepts a ChannelMessage, logs success under the "ElvoDexCoreImpl"
 * tag, and passes the message to the IChannelChatApi obtained from CoreApiManager through
 * addChannelMessage.
 */
package com.yy.mobile.plugin.fennero.core.elvodex

import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager

internal object AppendBroadcastMessageCallback : ((ChannelMessage) -> Unit) {
    override fun invoke(result: ChannelMessage) {
        Logger.info("ElvoDexCoreImpl", "->onVallaRexText appendBroadcastMessage ok")
        (CoreApiManager.getInstance().getApi(IChannelChatApi::class.java) as IChannelChatApi)
                .addChannelMessage(result)
    }
}
