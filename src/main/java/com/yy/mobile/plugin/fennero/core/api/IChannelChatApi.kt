/*
 * Declares the bridge contract for the room chat list. It exposes its container and view ids, and
 * lets callers add, append, head-insert, update and check ChannelMessage items. It also clears or
 * unsubscribes the messages. The add methods default toCache to true, while the append methods
 * default it to false.
 */
package com.yy.mobile.plugin.fennero.core.api

import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.ylink.bridge.coreapi.BaseApi

abstract class IChannelChatApi : BaseApi() {

    abstract fun getChatContainerId(): Int

    abstract fun getChatViewId(): Int

    abstract fun addChannelMessage(message: ChannelMessage)

    abstract fun addChannelMessage(
        message: ChannelMessage,
        delay: Long
    )

    /**
     * A call with only a message resolves to the one-argument overload rather than this one,
     * because Kotlin prefers the candidate that uses no defaults; pass toCache to reach it.
     */
    abstract fun addChannelMessage(message: ChannelMessage, toCache: Boolean = true)

    abstract fun addChannelMessages(messages: List<ChannelMessage>?, toCache: Boolean = true)

    abstract fun appendChannelMessage(message: ChannelMessage, toCache: Boolean = false)

    abstract fun appendChannelMessages(messages: List<ChannelMessage>?, toCache: Boolean = false)

    abstract fun addHeadChannelMessage(message: ChannelMessage, weight: Int)

    abstract fun addHeadChannelMessages(messages: List<ChannelMessage>?, weight: Int)

    abstract fun hasTargetChannelMessage(message: ChannelMessage?): Boolean

    abstract fun updateChannelMessage(message: ChannelMessage)

    abstract fun disposeMessages()

    abstract fun unSubScribeMessage()
}
