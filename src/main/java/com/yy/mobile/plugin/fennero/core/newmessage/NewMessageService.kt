/*
 * Hands a custom public-screen message, which may be null, straight to CustomChatMessageParser.
 */
package com.yy.mobile.plugin.fennero.core.newmessage

import com.yy.mobile.plugin.fennero.core.baseroom.bean.ChatCustomMessageInfo

/**
 * 公屏自定义消息：解析后加到频道公屏
 */
object NewMessageService {
    fun requestChatCustomMessage(info: ChatCustomMessageInfo?) {
        CustomChatMessageParser.parseCustomChatMessage(info)
    }
}
