package com.yy.dreamer.privatechat.core

import android.util.SparseArray
import com.yy.dreamer.privatechat.api.PrivateChatRegistry
import com.yy.dreamer.privatechat.biz.bean.ChannelOneChat0neMessage
import com.yy.mobile.util.log.Logger
import java.util.LinkedList

/**
 * The in-room private chat's message cache and unread state: the conversations (the other user's
 * uid, newest first), each conversation's messages, and the unread count per conversation. The
 * cache belongs to the current channel and is cleared when the user leaves it or changes
 * sub-channel. Changes are told through PrivateChatRegistry.eventApi.
 */
object PrivateChatCoreImpl {
    private const val TAG = "PrivateChatCoreImpl"

    private val conversations = LinkedList<Long>()
    private val messages = HashMap<Long, LinkedList<ChannelOneChat0neMessage>>()
    private val unreadCounts = HashMap<Long, Int>()

    @Synchronized
    fun addPrivateChatMessageConversation(uid: Long) {
        if (uid <= 0) {
            return
        }
        conversations.remove(uid)
        conversations.addFirst(uid)
    }

    @Synchronized
    fun getCachePrivateChatMessageConversation(): LinkedList<Long> = LinkedList(conversations)

    @Synchronized
    fun getCachePrivateChatMessageListByConversationId(uid: Long): LinkedList<ChannelOneChat0neMessage>? =
        messages[uid]?.let { LinkedList(it) }

    /** Stores a sent or received message in its conversation, replacing the one with its timestamp. */
    fun addOrUpdateChannelOneChat0neMessage(message: ChannelOneChat0neMessage) {
        val list = synchronized(this) {
            val conversationId = conversationIdOf(message)
            message.conversationId = conversationId
            addPrivateChatMessageConversation(conversationId)
            val cached = messages.getOrPut(conversationId) { LinkedList() }
            val index = cached.indexOf(message)
            if (index >= 0) {
                cached[index] = message
            } else {
                cached.add(message)
            }
            LinkedList(cached)
        }
        PrivateChatRegistry.eventApi?.sendChannelPrivateChatUpdateMessageEvent(message, list)
    }

    @Synchronized
    fun hasPrivateChatUnRead(): Boolean = unreadCounts.values.any { it > 0 }

    fun clearPrivateChatMessageUnreadCount(uid: Long) {
        synchronized(this) {
            unreadCounts.remove(uid)
        }
        notifyUnread()
    }

    /** A sent message failed: it is kept in its conversation with its failure code. */
    fun onChannelPrivateChatSendFailedEvent(failedMessage: ChannelOneChat0neMessage) {
        if (failedMessage.reasonCode == ChannelOneChat0neMessage.STATUS_OK ||
            failedMessage.reasonCode == ChannelOneChat0neMessage.STATUS_SENDING
        ) {
            failedMessage.reasonCode = ChannelOneChat0neMessage.STATUS_TIME_OUT
        }
        addOrUpdateChannelOneChat0neMessage(failedMessage)
    }

    /** The server's answer to a sent message: the message sent with this context gets its result. */
    fun onPrivateChatAuthEvent(reasonCode: Int, toUid: Long, context: String, props: SparseArray<ByteArray>) {
        val message = synchronized(this) {
            messages[toUid]?.lastOrNull { it.context == context }
        }
        if (message == null) {
            Logger.info(TAG, "onPrivateChatAuthEvent no message for toUid $toUid context $context")
            return
        }
        message.reasonCode = reasonCode
        message.props = props
        addOrUpdateChannelOneChat0neMessage(message)
    }

    /** A message from another user arrived: it is cached, counted unread and announced. */
    fun onPrivateChatTextEvent(fromUid: Long, nick: String, text: String, extInfo: Map<String, String>) {
        val message = ChannelOneChat0neMessage().apply {
            this.fromUid = fromUid
            this.fromNickname = nick
            this.toUid = PrivateChatRegistry.userApi?.getUid() ?: 0L
            this.text = text
            this.reasonCode = ChannelOneChat0neMessage.STATUS_OK
            this.timestamp = System.currentTimeMillis()
        }
        synchronized(this) {
            unreadCounts[fromUid] = (unreadCounts[fromUid] ?: 0) + 1
        }
        addOrUpdateChannelOneChat0neMessage(message)
        notifyUnread()
        PrivateChatRegistry.eventApi?.sendOnChannelPrivateNewMessageArrival(fromUid, nick, text, extInfo)
    }

    fun onJoinChannelSuccess() {
        notifyUnread()
    }

    fun onJoinSameChannel() {
        notifyUnread()
    }

    fun onChangeSubChannelBefore(topSid: Long, subSid: Long) {
        Logger.info(TAG, "onChangeSubChannelBefore $topSid $subSid, clear private chat cache")
        clear()
    }

    fun onLeaveCurrentChannel(topSid: Long, subSid: Long) {
        Logger.info(TAG, "onLeaveCurrentChannel $topSid $subSid, clear private chat cache")
        clear()
    }

    private fun clear() {
        synchronized(this) {
            conversations.clear()
            messages.clear()
            unreadCounts.clear()
        }
        notifyUnread()
    }

    private fun notifyUnread() {
        val unreadUids = synchronized(this) { unreadCounts.filterValues { it > 0 }.keys.toList() }
        PrivateChatRegistry.eventApi?.sendChannelPrivateChatUpdateUnReadCountEvent(unreadUids.isNotEmpty(), unreadUids)
    }

    private fun conversationIdOf(message: ChannelOneChat0neMessage): Long {
        val myUid = PrivateChatRegistry.userApi?.getUid() ?: 0L
        return if (message.fromUid == myUid && message.toUid != 0L) message.toUid else message.fromUid
    }
}
