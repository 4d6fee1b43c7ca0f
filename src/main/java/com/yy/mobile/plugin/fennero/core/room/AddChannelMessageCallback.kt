/*
 * A stateless function object that hands each ChannelMessage it is invoked with to
 * addChannelMessage on the IChannelChatApi fetched from CoreApiManager at call time.
 */
package com.yy.mobile.plugin.fennero.core.room

import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.ylink.bridge.CoreApiManager

internal object AddChannelMessageCallback : (ChannelMessage) -> Unit {
    override fun invoke(result: ChannelMessage) {
        CoreApiManager.getInstance().getApi(IChannelChatApi::class.java)
                .addChannelMessage(result)
    }
}
