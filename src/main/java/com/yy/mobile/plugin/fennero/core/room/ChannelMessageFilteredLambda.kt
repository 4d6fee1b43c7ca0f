/*
 * Logs a channel message and hands it to the registered IChannelChatApi via addChannelMessage;
 * unlike AppendChannelMessageLambda it posts no event.
 */
package com.yy.mobile.plugin.fennero.core.room

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.ylink.bridge.CoreApiManager

internal object ChannelMessageFilteredLambda : (ChannelMessage) -> Unit {
    /**
     * If getApi returns null, the as-cast throws and the message is not added.
     */
    override fun invoke(msg: ChannelMessage) {
        LogInjectManager.info(
            "Inject_ChannelMessageProcessor\$6\$filtered\$1",
            arrayOf<Any?>("invoke", msg)
        )
        (CoreApiManager.getInstance().getApi(IChannelChatApi::class.java) as IChannelChatApi).addChannelMessage(
            msg
        )
    }
}
