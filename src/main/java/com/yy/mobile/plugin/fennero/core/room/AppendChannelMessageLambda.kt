/*
 * Records a locally produced channel message and announces it. It logs the message, hands it to
 * the registered IChannelChatApi, then posts an AppendChannelMessageEvent carrying the same
 * message on the global EventBus.
 */
package com.yy.mobile.plugin.fennero.core.room

import channelevent.AppendChannelMessageEvent
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.ylink.bridge.CoreApiManager

internal object AppendChannelMessageLambda : (ChannelMessage) -> Unit {
    override fun invoke(it: ChannelMessage) {
        LogInjectManager.info(
            "Inject_ChannelMessageProcessor\$appendMySelfChannelMessage\$1\$3",
            arrayOf<Any?>("invoke", it)
        )
        (CoreApiManager.getInstance().getApi(IChannelChatApi::class.java) as IChannelChatApi).addChannelMessage(
            it
        )
        // The event is posted only after addChannelMessage returns, so a throw there skips the
        // event.
        EventBus.getInstance().post(AppendChannelMessageEvent(it))
    }
}
