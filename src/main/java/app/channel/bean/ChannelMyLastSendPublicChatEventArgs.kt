/*
 * Wraps the user's own most recently sent public chat ChannelMessage as a read-only value whose
 * getter logs each read.
 */
package app.channel.bean

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage

/**
 * 自己最新一条发送的公聊
 */
class ChannelMyLastSendPublicChatEventArgs(message: ChannelMessage) {

    val message: ChannelMessage = message
        get() {
            LogInjectManager.info("Inject_ChannelMyLastSendPublicChatEventArgs", "getMessage")
            return field
        }


}
