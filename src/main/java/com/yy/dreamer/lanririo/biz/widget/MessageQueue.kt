package com.yy.dreamer.lanririo.biz.widget

import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import java.util.LinkedList

/** The merge notices of the public chat, shown one after another in arrival order. */
class MessageQueue {
    private val messages = LinkedList<ChannelMessage>()

    @Synchronized
    fun offer(message: ChannelMessage) {
        messages.offer(message)
    }

    /** Takes the oldest waiting notice, or null when there is none. */
    @Synchronized
    fun poll(): ChannelMessage? = messages.poll()

    @Synchronized
    fun size(): Int = messages.size
}
