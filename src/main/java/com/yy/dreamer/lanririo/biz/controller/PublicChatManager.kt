/*
 * Buffers public channel chat messages and releases them to the UI as EventBus events from a
 * Handler on the main looper. Incoming messages go into weighted head lists, a bounded normal
 * list, a FIFO cache of recent messages and an uncached list. Most public entry points filter the
 * text on the caller's thread and then post the real change onto the handler. Once
 * subscribeMessage sets a new flag, a 500 ms parse loop drains the highest-weight head list first,
 * and releases one normal message per tick only when no head messages are waiting.
 * unsubscribeMessage stops the loop and queued work once every subscriber flag is cleared, while
 * disposeMessages empties the buffers.
 */
package com.yy.dreamer.lanririo.biz.controller

import app.channel.event.OnAppendChannelMessageEventArgs
import app.channel.event.OnAppendMultiChannelMessageEventArgs
import app.channel.event.EmptyEventArgs
import app.channel.event.OnUpdateChannelMessageEventArgs

import user.ChannelInfoProvider

import ServiceLocator2.ServiceLocator

import android.os.Handler

import com.baidu.yy.mobile.pandora.base.IgnoreLogInject
import com.yy.common.util.AppContextHolder
import com.yy.dreamer.lanririo.core.base.ChatViewHolderFactory
import com.yy.dreamer.utils.MainThreads
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.plugin.fennero.core.room.ticket.UndefinedMessageFilter2
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger

import java.util.Collections
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap

/**
 * Kotlin object, so every buffer and flag below is shared process-wide by all callers; the
 * synchronized lists guard single calls, but multi-step sequences rely on running on the handler.
 */
@IgnoreLogInject
object PublicChatManager {
    const val TAG = "PublicChatManager"

    /**
     * Bound for normalMessageList: addMessage trims before appending, so the list can hold 501
     * entries, while addMessages trims after appending and ends at 500 at most.
     */
    private const val MAX_NORMAL_MESSAGES = 500
    /**
     * When exceeded, the list dropped is whichever key the ConcurrentHashMap iterates first, not
     * the lowest or oldest weight.
     */
    private const val MAX_HEAD_MESSAGE_LISTS = 50
    /**
     * Two or more weight lists mark the head queue as pending, so the parse loop dispatches
     * without waiting for the tick threshold.
     */
    private const val MIN_HEAD_LIST_SIZE = 2
    /**
     * addToCache evicts at most one entry when over this bound, so the cache can hold 31;
     * addAllToCache trims to 30 and then appends the whole batch.
     */
    private const val MAX_CACHED_MESSAGES = 30

    // head messages grouped by weight; the highest weight is dispatched first
    private val headMessages: MutableMap<Int, LinkedList<ChannelMessage>> = ConcurrentHashMap()
    /**
     * Released one per parse tick, in arrival order, only while no head messages are waiting.
     */
    private val normalMessageList: MutableList<ChannelMessage> = Collections.synchronizedList(LinkedList<ChannelMessage>())
    /**
     * Recent messages that are replayed in bulk on subscribe and read by containsMessage and
     * getCachedMessages.
     */
    private val cachedMessageList: MutableList<ChannelMessage> = Collections.synchronizedList(LinkedList<ChannelMessage>())
    /**
     * Holds batches added without caching; only containsMessage reads it and only disposeMessages
     * clears it, so it grows with each such batch until then.
     */
    private val notCachedMessageList: MutableList<ChannelMessage> = Collections.synchronizedList(LinkedList<ChannelMessage>())

    /**
     * While true, the parse loop dispatches head messages and holds back normal ones.
     */
    private var isHeadMessagePending = false
    private var subscribed = false

    // bit flags of the callers that currently subscribe
    private var subscribeState = 0

    /**
     * Counts parse runs and is reset only by disposeMessages, so after the first three ticks any
     * head message is dispatched on the next tick.
     */
    private var parseTicks = 0L

    /**
     * A single reused instance, so that removeCallbacks in unsubscribeMessage can cancel the
     * pending run.
     */
    private val parseRunnable: Runnable = Runnable {
        parseMessages()
    }

    private var chatAdapterViewHolders: ChatViewHolderFactory? = null

    /**
     * All buffered work is posted here, which serializes the mutations with each other and with
     * event dispatch on the main thread.
     */
    private val handler: Handler = Handler(MainThreads.getLooper())

    /**
     * Each parseMessages run ends by calling this again, so the loop continues until the callback
     * is removed or a run throws.
     */
    private fun scheduleParse() {
        handler.postDelayed(parseRunnable, 500L)
    }

    private fun parseMessages() {
        try {
            if (headMessages.isNotEmpty()) {
                // Forces head dispatch after three runs (about three 500 ms delays), even when
                // only one weight list exists.
                if (parseTicks >= 3) { // 1.5s
                    isHeadMessagePending = true
                }
                if (isHeadMessagePending) {
                    // Example: weights 3, 10 and 5 sort to [10, 5, 3]; the list for 10 is removed
                    // and each of its messages is posted with toCache true, and pending stays true
                    // because two lists remain, so 5 goes on the next tick.
                    val newHeadMessageList = LinkedHashMap<Int, LinkedList<ChannelMessage>>()
                    headMessages.entries.sortedByDescending { it.key }.forEach {
                        newHeadMessageList[it.key] = it.value
                    }
                    Logger.info(
                        TAG,
                        "parseRunnable HeadMessageList sort result=" + newHeadMessageList.keys
                    )
                    // Only the first, highest weight is dispatched per tick.
                    val key = newHeadMessageList.keys.firstOrNull()
                    key?.let {
                        if (!headMessages.isEmpty()) {
                            val headMsgs = headMessages.remove(key)
                            headMsgs?.forEach {
                                if (it != null) {
                                    postChannelMessage(it, toCache = true)
                                }
                            }
                        }
                    }
                    isHeadMessagePending = !headMessages.isEmpty()
                }
            }

            // At most one normal message leaves per tick, which is about two per second at the 500
            // ms delay.
            if (!normalMessageList.isEmpty() && headMessages.isEmpty() && !isHeadMessagePending) {
                val normalMsg = normalMessageList.firstOrNull()
                normalMsg?.let {
                    val removeOk = if (!normalMessageList.isEmpty()) {
                        normalMessageList.remove(it)
                    } else {
                        false
                    }
                    Logger.info(
                        TAG,
                        "parseRunnable mNormalMessageList.size=" + normalMessageList.size + " ,removeOk=" + removeOk
                    )
                    postChannelMessage(it)
                }
            }
            parseTicks++
            scheduleParse()
        } catch (t: Exception) {
            // An exception skips the scheduleParse call above, so the loop stops until something
            // schedules it again.
            Logger.error(TAG, "parseRunnable failed exception e=${t}")
        }
    }

    /**
     * Runs on the handler after a subscribe: when notifyNow is set and the provider reports the
     * same room, it replays the cache as one multi-message event, and in every case it starts the
     * parse loop.
     */
    private fun notifyMessageSubscribers(notifyNow: Boolean) {
        com.yy.mobile.util.log.Logger.debug(
            TAG,
            "notify:${notifyNow} , isSameRoom:${ServiceLocator.get(ChannelInfoProvider::class.java).isSameRoom()}"
        )
        if (notifyNow) {
            val channelInfoProvider = ServiceLocator.get(ChannelInfoProvider::class.java)
            if (channelInfoProvider != null && channelInfoProvider.isSameRoom()) {
                Logger.info(
                    TAG,
                    "->subScribeMessage mCachedMessageList.size=" + cachedMessageList.size
                )
                // The copy gives receivers a snapshot that later cache changes do not alter.
                val messageCopyList: ArrayList<ChannelMessage> =
                    ArrayList(cachedMessageList)
                EventBus.getDefault()
                    .post(OnAppendMultiChannelMessageEventArgs(messageCopyList))
            }
        }
        scheduleParse()
    }

    private fun replaceChannelMessage(message: ChannelMessage) {
        // Puts the given instance wherever an equal message already sits in the head, normal or
        // cached buffers, then posts an update event even if nothing matched.
        var headCollection = -1
        var headCollectionListIndex = -1
        var headItem = -1
        headMessages.keys.forEach { key ->
            headItem = 0
            headMessages.get(key)?.let { headList ->
                for (item in headList) {
                    // break exits only this list, and the scan goes on over later keys, so the
                    // last key holding a match is the one updated.
                    if (item == message) {
                        headCollection = key
                        headCollectionListIndex = headItem
                        break
                    }
                    headItem++
                }
            }
        }
        if (headCollection >= 0 && headCollectionListIndex >= 0) {
            headMessages.get(headCollection)?.set(headCollectionListIndex, message)
        }
        var normalItem = -1
        // The scan never stops early, so the last equal index wins.
        normalMessageList.forEachIndexed { index, item ->
            if (item == message) {
                normalItem = index
            }
        }
        if (normalItem >= 0) {
            normalMessageList[normalItem] = message
        }
        var cachedItem = -1
        cachedMessageList.forEachIndexed { index, item ->
            if (item == message) {
                cachedItem = index
            }
        }
        if (cachedItem >= 0) {
            cachedMessageList[cachedItem] = message
        }
        EventBus.getDefault().post(OnUpdateChannelMessageEventArgs(message))
    }

    /**
     * 订阅频道消息
     */
    fun subscribeMessage(notify: Boolean = true, from: Int = 0b001) {
        // from is a bit flag; only a call that adds a bit not already set goes on to notify, start
        // the generator and initialise NormalChatPlusProcessor.
        com.yy.mobile.util.log.Logger.debug(
            TAG,
            "subScribeMessage isSubscribed:" + subscribed + " subscribeState:" + subscribeState
        )
        val originalState = subscribeState
        subscribeState = originalState or from
        // Example: state 0b001 with from 0b010 becomes 0b011 and continues; from 0b001 again
        // leaves 0b001 and returns here.
        if (subscribeState == originalState) {
            return
        }
        Logger.info(
            TAG,
            "subScribeMessage after subscribeState:" + subscribeState
        )
        subscribed = true
        // Posting makes the cache replay and loop start run on the main looper after any adds
        // already queued.
        handler.post(Runnable {
            notifyMessageSubscribers(notify)
        })
        PublicChatRandomGenerator.start()
        NormalChatPlusProcessor.init(handler)
    }

    fun unsubscribeMessage(from: Int = 0b001) {
        com.yy.mobile.util.log.Logger.debug(
            TAG,
            "unSubScribeMessage isSubscribed:" + subscribed + " subscribeState:" + subscribeState
        )
        // Clears only those bits of from that are set: 0b011 minus (0b011 and 0b001) is 0b010,
        // still positive, so teardown waits for the other caller.
        subscribeState -= subscribeState and from
        Logger.info(
            TAG,
            "unSubScribeMessage after subscribeState:" + subscribeState
        )
        if (subscribeState > 0) {
            return
        }
        handler.removeCallbacks(parseRunnable)
        // Also drops every queued add, update and cache post that has not run yet.
        handler.removeCallbacksAndMessages(null)
        PublicChatRandomGenerator.stop()
        NormalChatPlusProcessor.clear()
        subscribed = false
    }

    /**
     * Replacement runs on the handler, so it comes after adds of the same message that were queued
     * earlier.
     */
    fun updateChannelMessage(message: ChannelMessage) {
        Logger.info(
            TAG,
            "updateChannelMessage "
        )
        handler.post {
            replaceChannelMessage(message)
        }
    }

    /**
     * Prepares a message for the caller to post itself: it filters and trims the text now,
     * optionally queues a cache add, and returns the event args without posting to EventBus.
     */
    fun appendChannelMessage(
        message: ChannelMessage,
        toCache: Boolean = false,
        ignoreBuffer: Boolean = false
    ): OnAppendChannelMessageEventArgs {
        Logger.info(
            TAG,
            "appendChannelMessage : message.nickname = " + message.nickname + " message.text = " + message.text + ";uid = " + message.uid + ";type = " + " " + message.type + ",toCache=" + toCache
        )
        filterMessageText(message.text, message)
        val text = message.text
        text?.let {
            // Strips every character up to and including space from both ends, as Java's
            // String.trim does, rather than Kotlin's whitespace-based trim.
            message.text = it.trim { c -> c <= ' ' }
        }
        if (toCache) {
            postToCache(message)
        }
        return OnAppendChannelMessageEventArgs(message, ignoreBuffer)
    }

    /**
     * The text is filtered at once on the caller's thread, but the normal list only receives the
     * message after delay milliseconds on the handler.
     */
    fun addChannelMessage(message: ChannelMessage, toCache: Boolean, delay: Long = 0) {
        Logger.info(
            TAG,
            "addChannelMessage toCache=" + toCache + " , message=" + message
        )
        filterMessageText(message.text, message)
        handler.postDelayed({
            addMessage(message, toCache)
        }, delay)
    }

    private fun addMessage(channelMsg: ChannelMessage, addToCache: Boolean) {
        // Drops the oldest entries from the front until the bound is met.
        while (normalMessageList.size > MAX_NORMAL_MESSAGES) {
            if (!normalMessageList.isEmpty()) {
                normalMessageList.removeAt(0)
            }
        }
        normalMessageList.add(channelMsg)
        if (addToCache) {
            // postToCache queues a further handler task, so the cache entry appears a turn after
            // the normal-list entry.
            postToCache(channelMsg)
        }
        try {
            NormalChatPlusProcessor.addMessage(channelMsg)
        } catch (e: Exception) {
            Logger.warning(TAG, "NormalChatPlusProcessor.addMessage error: $e")
        }
    }

    fun addChannelMessages(messages: List<ChannelMessage>?, toCache: Boolean) {
        Logger.debug(
            TAG,
            "addChannelMessages:" + messages?.size + "  toCache=" + toCache
        )
        // Null or empty input returns here, so the !! below only ever sees a non-empty list.
        if (StringUtils2.isEmpty(messages)) {
            return
        }

        for (message in messages!!) {
            filterMessageText(message.text, message)
        }
        handler.post {
            addMessages(messages, toCache)
        }
    }

    private fun addMessages(messageList: List<ChannelMessage>, addToCache: Boolean) {
        // Example: 495 held plus 10 added is 505, and five removals from the front leave 500.
        normalMessageList.addAll(messageList)
        while (normalMessageList.size > MAX_NORMAL_MESSAGES) {
            if (!normalMessageList.isEmpty()) {
                normalMessageList.removeAt(0)
            }
        }
        if (addToCache) {
            postMessagesToCache(messageList)
        } else {
            // Batches that are not cached are still recorded, so that containsMessage can find
            // them.
            addAllToNotCache(messageList)
        }
        try {
            NormalChatPlusProcessor.addMessages(messageList)
        } catch (e: Exception) {
            Logger.warning(TAG, "NormalChatPlusProcessor.addMessages error: $e")
        }
    }

    fun addHeadChannelMessage(message: ChannelMessage, weight: Int) {
        Logger.info(
            TAG,
            "addHeadChannelMessage , weight=" + weight
        )
        handler.post {
            addHeadMessage(message, weight)
        }
    }

    /**
     * Eviction runs before insertion, so a new weight can bring the map to 51 lists.
     */
    private fun addHeadMessage(channelMsg: ChannelMessage, weight: Int) {
        try {
            while (headMessages.size > MAX_HEAD_MESSAGE_LISTS) {
                val key = headMessages.keys.firstOrNull()
                key?.let {
                    headMessages.remove(it)
                }
            }
        } catch (e: Exception) {
            Logger.error(
                TAG,
                "addHeadChannelMessage Exception->" + e
            )
        }

        // A message with a weight that already has a list is appended to that list.
        headMessages.getOrPut(weight) { LinkedList<ChannelMessage>() }.add(channelMsg)
        // Overwrites the flag, so a lone list leaves it false and waits for the tick threshold
        // unless that has already passed.
        isHeadMessagePending = headMessages.size >= MIN_HEAD_LIST_SIZE
    }

    fun addHeadChannelMessages(messages: List<ChannelMessage>?, weight: Int) {
        Logger.info(
            TAG,
            "addHeadChannelMessages , weight=" + weight
        )
        if (StringUtils2.isEmpty(messages)) {
            return
        }
        handler.post {
            addHeadMessages(messages, weight)
        }
    }

    private fun addHeadMessages(messageList: List<ChannelMessage>?, weight: Int) {

        try {
            while (headMessages.size > MAX_HEAD_MESSAGE_LISTS) {
                val key = headMessages.keys.firstOrNull()
                key?.let {
                    headMessages.remove(it)
                }
            }
            // The message list is copied into a fresh LinkedList, and put then replaces any list
            // already stored for this weight instead of appending to it.
            val l = LinkedList<ChannelMessage>()
            if (messageList != null) {
                for (message in ArrayList(messageList)) {
                    l.add(message)
                }
            }
            headMessages.put(weight, l)
            isHeadMessagePending = headMessages.size >= MIN_HEAD_LIST_SIZE
        } catch (e: Exception) {
            Logger.error(
                TAG,
                "addHeadChannelMessages Exception->" + e
            )
        }
    }

    private fun postToCache(message: ChannelMessage) {
        // Cache writes always go through the handler, even from code already running on it, which
        // puts them behind tasks queued earlier.
        handler.post {
            addToCache(message)
        }
    }

    private fun postMessagesToCache(messages: List<ChannelMessage>) {
        if (StringUtils2.isEmpty(messages)) {
            return
        }
        handler.post {
            addAllToCache(messages)
        }
    }

    // 公聊缓存管理，只允许公聊先进先出
    private fun addToCache(
        channelMsg: ChannelMessage
    ) {
        // First in, first out: the oldest entry is the one evicted.
        try {
            if (cachedMessageList.size > MAX_CACHED_MESSAGES) {
                val msg = cachedMessageList.firstOrNull()
                msg?.let {
                    cachedMessageList.remove(it)
                }
            }
        } catch (e: Exception) {
            Logger.error(
                TAG,
                "addToCache Exception->" + e
            )
        }
        cachedMessageList.add(channelMsg)
    }

    private fun addAllToCache(
        messages: List<ChannelMessage>
    ) {
        try {
            while (cachedMessageList.size > MAX_CACHED_MESSAGES) {
                val msg = cachedMessageList.firstOrNull()
                msg?.let {
                    cachedMessageList.remove(it)
                }
            }
        } catch (e: Exception) {
            Logger.error(
                TAG,
                "addToCache Exception->" + e
            )
        }
        cachedMessageList.addAll(messages)
    }

    private fun addAllToNotCache(
        messages: List<ChannelMessage>
    ) {
        if (StringUtils2.isEmpty(messages)) {
            return
        }
        try {
            notCachedMessageList.addAll(messages)
        } catch (e: Exception) {
            Logger.error(
                TAG,
                "addToNotCache Exception->" + e
            )
        }
    }

    /**
     * Like appendChannelMessage, but it dispatches the message itself: the text is filtered and
     * trimmed on the caller's thread, the event is posted from the handler, and caching follows
     * one more handler turn later.
     */
    fun postChannelMessage(
        message: ChannelMessage,
        toCache: Boolean = false,
        ignoreBuffer: Boolean = false
    ) {
        Logger.info(
            TAG,
            "appendChannelMessage : message.nickname = " + message.nickname + " message.text = " + message.text + ";uid = " + message.uid + ";type = " + " " + message.type + ",toCache=" + toCache
        )
        filterMessageText(message.text, message)
        message.text?.let {
            message.text = it.trim { c -> c <= ' ' }
        }

        handler.post {
            dispatchMessage(message, ignoreBuffer, toCache)
        }
    }

    private fun dispatchMessage(
        channelMsg: ChannelMessage,
        ignoreMsgNum: Boolean,
        addToCache: Boolean
    ) {
        // ignoreMsgNum is passed to the event as its second argument.
        EventBus.getDefault()
            .post(OnAppendChannelMessageEventArgs(channelMsg, ignoreMsgNum))
        if (addToCache) {
            postToCache(channelMsg)
        }
    }

    fun postChannelMessages(
        messages: List<ChannelMessage>?,
        toCache: Boolean = false,
        ignoreBuffer: Boolean = false
    ) {
        Logger.debug(
            TAG,
            "addChannelMessages:" + messages?.size + ", toCache=" + toCache
        )
        if (StringUtils2.isEmpty(messages)) {
            return
        }
        // Text is changed in place on the caller's own message objects before anything is queued.
        for (message in messages!!) {
            filterMessageText(message.text, message)
            message.text?.let {
                message.text = it.trim { c -> c <= ' ' }
            }
        }
        handler.post {
            dispatchMessages(messages, ignoreBuffer, toCache)
        }
    }

    private fun dispatchMessages(
        messageList: List<ChannelMessage>,
        ignoreMsgNum: Boolean,
        addToCache: Boolean
    ) {
        // The whole batch goes out as one event, and cached or uncached storage follows.
        EventBus.getDefault().post(
            OnAppendMultiChannelMessageEventArgs(messageList, ignoreMsgNum)
        )
        if (addToCache) {
            postMessagesToCache(messageList)
        } else {
            addAllToNotCache(messageList)
        }
    }

    /**
     * Empties all four buffers, resets the pending flag, the subscribed flag and the tick count,
     * then posts EmptyEventArgs; subscribeState and queued handler tasks are left unchanged, so an
     * already scheduled parse loop keeps running.
     */
    fun disposeMessages() {
        Logger.debug(TAG, "disposeMessages")
        headMessages.clear()
        normalMessageList.clear()
        cachedMessageList.clear()

        notCachedMessageList.clear()

        isHeadMessagePending = false
        subscribed = false
        parseTicks = 0
        EventBus.getDefault().post(EmptyEventArgs())
    }

    fun filterMessage(message: ChannelMessage): ChannelMessage? {
        // A missing template manager leaves the flag false, so nothing is filtered.
        val pcPandoraFilter = ServiceLocator.get(
            ITemplateManager::class.java
        )?.let {
            it.isPcDorlaNia() && message.type == 126
        } ?: false
        // Returns null to drop a message of type 126 only when isPcDorlaNia is true; any other
        // message is returned unchanged.
        if (pcPandoraFilter) {
            return null
        }
        return message
    }

    fun filterMessages(messageList: List<ChannelMessage>): List<ChannelMessage> {
        val pcPandoraFilter = ServiceLocator.get(
            ITemplateManager::class.java
        )?.let {
            it.isPcDorlaNia()
        } ?: false
        // When not filtering, the same list instance is returned, not a copy.
        return if (pcPandoraFilter) {
            messageList.filter { it.type != 126 }
        } else {
            messageList
        }
    }

    private fun filterMessageText(text: String?, channelMsg: ChannelMessage) {
        // Writes back either the original text or, when UndefinedMessageFilter2 matches, a
        // localized string resource; null text stays null.
        channelMsg.text = if (text != null && UndefinedMessageFilter2.match(text)) {
            AppContextHolder.get().context.resources.getString(R.string.channel_not_support_msg_style)
        } else {
            text
        }
    }


    /**
     * 获取聊天列表 ViewHolder工厂类
     *
     * @return ChatViewHolderFactory
     */
    fun getChatAdapterViewHolders(): ChatViewHolderFactory? {
        Logger.debug(TAG, "getChatAdapterViewHolders is = " + (chatAdapterViewHolders == null))
        return chatAdapterViewHolders
    }

    fun containsMessage(message: ChannelMessage?): Boolean {
        message?.let {
            // Matches on type and uid rather than equality, and looks only in the cached and
            // uncached lists, so messages still waiting in the head or normal buffers are not
            // found.
            var contains = cachedMessageList.firstOrNull {
                it.type == message.type && it.uid == message.uid
            }
            if (contains != null ) {
                return true
            }
            contains = notCachedMessageList.firstOrNull {
                it.type == message.type && it.uid == message.uid
            }
            return contains != null
        }
        return false
    }

    fun isSubscribed(): Boolean {
        return subscribed
    }

    fun setChatAdapterViewHolders(viewHolderPackage: ChatViewHolderFactory) {
        Logger.debug(TAG, "setChatAdapterViewHolders")
        // Nothing else in this object assigns the factory, so getChatAdapterViewHolders returns
        // null until this is called.
        PublicChatManager.chatAdapterViewHolders = viewHolderPackage
    }

    fun getCachedMessages(): ArrayList<ChannelMessage> {
        // Returns a copy, so callers can iterate over it or change it without affecting the cache.
        return ArrayList(cachedMessageList)
    }
}
