/*
 * Message handler that claims messages with a non-empty zw_emoji extra. It retypes such a message,
 * parses that entry into an EmojiItem stored as data, and passes it to finish.
 */
package com.yy.mobile.plugin.fennero.core.room.filters

import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.plugin.fennero.core.room.ChannelMessageHandler
import com.yy.mobile.ui.emotion.bean.EmojiItem
import com.yy.mobile.util.json.JsonParser

class EmojiMessageFilter : ChannelMessageHandler() {
    override fun handleMessage(msg: ChannelMessage, finish: ((ChannelMessage) -> Unit)?): Boolean {
        // A null extra, or a missing or empty key, returns false without touching the message.
        val hasEmoji =
                msg.extra != null && !(msg.extra as Map<String, String>)["zw_emoji"].isNullOrEmpty()
        if (hasEmoji) {
            msg.type = 911
            msg.data = JsonParser.parse(msg.extra["zw_emoji"], EmojiItem::class.java)
            finish?.invoke(msg)
            return true
        }
        return false
    }
}
