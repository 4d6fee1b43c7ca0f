package com.yy.dreamer.lanririo.biz.widget

import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import java.util.LinkedList

/**
 * The merge notices waiting to be shown in the public chat: added in arrival order; the newest
 * one is the one shown when the merged row refreshes.
 */
class MergeBuffer {
    private val messages = LinkedList<ChannelMessage>()

    @Synchronized
    fun add(message: ChannelMessage) {
        messages.add(message)
    }

    @Synchronized
    fun size(): Int = messages.size

    /** The newest notice, or null when there is none. */
    @Synchronized
    fun last(): ChannelMessage? = messages.peekLast()
}
