/*
 * Logs a channel message result and hands it to the registered IChannelChatApi via
 * addChannelMessage, posting no event.
 */
package com.yy.mobile.plugin.fennero.core.room

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.ylink.bridge.CoreApiManager

internal object ChannelMessageSendLambda : (ChannelMessage) -> Unit {
    /**
     * If getApi returns null, the as-cast throws and the result is not added.
     */
    override fun invoke(result: ChannelMessage) {
        LogInjectManager.info(
            "Inject_ChannelMessageProcessor\$6\$1",
            arrayOf<Any?>("invoke", result)
        )
        (CoreApiManager.getInstance().getApi(IChannelChatApi::class.java) as IChannelChatApi).addChannelMessage(
            result
        )
    }
}
