/*
 * Carries one ChannelMessage and an ignoreBuffer flag to event receivers; both values are fixed at
 * construction, and each getter reports its call to LogInjectManager under one tag before it
 * returns the stored value.
 */
package app.chat.event

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage

/**
 * 聊天发送的事件消息的包装类
 */
class AppendChannelMessageEventArgs(message: ChannelMessage, ignoreBuffer: Boolean = false) {

    private val messageValue = message
    /**
     * Stays false unless the sender passes true explicitly.
     */
    private val ignoreBufferValue = ignoreBuffer

    fun getMessage(): ChannelMessage {
        LogInjectManager.info("Inject_OnAppendChannelMessageEventArgs", arrayOf("getMessage"))
        return messageValue
    }

    fun getIgnoreBuffer(): Boolean {
        LogInjectManager.info("Inject_OnAppendChannelMessageEventArgs", arrayOf("getIgnoreBuffer"))
        return ignoreBufferValue
    }

}
