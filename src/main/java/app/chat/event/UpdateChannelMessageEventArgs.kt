/*
 * Wraps a single ChannelMessage for an update event; getMessage logs the call under its tag and
 * returns the same instance that was given to the constructor.
 */
package app.chat.event

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage

/**
 * 更新消息文本
 */
class UpdateChannelMessageEventArgs(message: ChannelMessage) {
    private val messageValue = message

    fun getMessage(): ChannelMessage{
        LogInjectManager.info("Inject_OnUpdateChannelMessageEventArgs", arrayOf("getMessage"))
        return messageValue
    }
}
