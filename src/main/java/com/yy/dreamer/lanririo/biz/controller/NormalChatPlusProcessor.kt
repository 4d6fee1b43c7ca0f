/*
 * Tracks identical chat texts and lights them up once enough distinct senders repeat them. A text
 * becomes active when five distinct uids send it within 30 seconds. Listeners on messages at or
 * after the activation time then receive onPlus. An 8-second timer, restarted by each new message
 * of that text, later deactivates it and sends onMinus. Public entry points re-post themselves to
 * the handler's looper, so the shared maps are touched from that one thread, while listener
 * callbacks run on YYTaskExecutor. Clicking a text blocks it from reactivating until its pending
 * deactivation runs.
 */
package com.yy.dreamer.lanririo.biz.controller

import android.os.Handler
import android.os.Looper
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.plugin.fennero.core.room.ticket.ChannelTicketManager
import com.yy.mobile.plugin.fennero.core.room.ticket.UndefinedMessageFilter2
import com.yy.mobile.richtext.RichTextParser2
import com.yy.mobile.util.ClickUtil
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor

object NormalChatPlusProcessor {
    private val TAG = "NormalChatPlusProcessor"

    /**
     * Number of distinct uids, among the unexpired messages of one text, needed to activate that
     * text.
     */
    private val UID_THRESHOLD = 5
    /**
     * A message older than this by the wall clock is dropped from tracking; while a text is
     * inactive, a listener is registered only for a message inside this window.
     */
    private val MESSAGE_TTL_MS = 30 * 1000L // 30秒
    /**
     * Delay after the latest message of an active text before the text is deactivated.
     */
    private val REMOVE_DELAY_MS = 8 * 1000L // 8秒

    /**
     * Entry points re-post to this handler's looper, so the maps below are accessed from a single
     * thread.
     */
    private var handler: Handler? = null

    // 数据存储
    private val messagesByText = LinkedHashMap<String, MutableList<ChannelMessage>>()
    /**
     * For each text, maps a watched message to its listener; each message holds at most one
     * listener.
     */
    private val listenersByText = LinkedHashMap<String, MutableMap<ChannelMessage, PlusListener>>()
    /**
     * A text is active while it is present here; the value is the timestamp of the message whose
     * arrival reached the uid threshold.
     */
    private val activeTimes = LinkedHashMap<String, Long>() // text -> activeTime
    /**
     * Holds the pending deactivation for each text, so that a newer message can cancel and replace
     * it.
     */
    private val scheduledRemovals = LinkedHashMap<String, MinusRunnable>()
    // 已点击的key
    private val clickedTexts = mutableSetOf<String>()

    interface PlusListener {
        fun onPlus()
        fun onMinus()
    }

    internal fun init(initHandler: Handler?) {
        Logger.i(TAG, "init handler: ${initHandler}")
        handler = initHandler
    }

    internal fun addMessage(message: ChannelMessage?) {
        if (message == null) return

        // Re-posts the call to the handler thread; without a handler, the message is dropped
        // whenever the calling thread has a Looper.
        if (Looper.myLooper() != handler?.looper) {
            handler?.post {
                addMessage(message)
            }
            return
        }

        if (!isValidMessage(message)) {
            return
        }

        Logger.d(TAG, "addMessage: ${message.text}, time: ${ClickUtil.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(message.timeStamp)}")
        // A message already stored (by equals) is not added again.
        if (messagesByText.containsKey(message.text)) {
            if (messagesByText[message.text]?.contains(message) == false) {
                messagesByText[message.text]?.add(message)
            }
        } else {
            messagesByText[message.text] = mutableListOf(message)
        }

        val uids = LinkedHashSet<Long?>() // 记录本次满足条件的消息uid
        val currentTime = System.currentTimeMillis()
        val keysToRemove = mutableListOf<String>() // 记录需要移除message.text的item
        // 遍历消息，更新activeTimes，过期加一次减一
        messagesByText.forEach { (key, list) ->
            uids.clear()

            // 从后往前遍历所有消息
            for (i in list.size - 1 downTo 0) {
                val msg = list[i]
                // 检查消息是否过期
                if (currentTime - msg.timeStamp > MESSAGE_TTL_MS) {
                    // Expiry is checked for every text, not only the incoming one; removing by
                    // index while walking backwards keeps the remaining lower indices valid.
                    list.removeAt(i)
                    // Listeners on expired messages are dropped only while the text is inactive;
                    // an active text keeps them until it is deactivated.
                    if (!activeTimes.containsKey(key)) {
                        listenersByText[key]?.remove(msg)
                        if (listenersByText[key].isNullOrEmpty()) {
                            listenersByText.remove(key)
                        }
                    }
                } else {
                    // 正常数据
                    if (key == message.text) {
                        if (!activeTimes.containsKey(key)) {
                            // Example: inside 30 s, messages from uids 1,2,2,3,4,5 give five
                            // distinct uids, so the text activates; once it is active, no further
                            // counting is done.
                            if (!uids.contains(msg.uid)) {
                                uids.add(msg.uid)

                                // 满足条件时记录激活时间
                                if (uids.size >= UID_THRESHOLD) {
                                    Logger.i(TAG, "update +1: $key")
                                    // This stores the incoming message's timestamp, so listeners
                                    // on older messages of the same text are excluded from onPlus
                                    // below.
                                    activeTimes[key] = message.timeStamp
                                }
                            }
                        }
                    }
                }
            }

            // Empty keys are collected and removed after the loop, because removing from
            // messagesByText while iterating it would throw.
            if (list.size <= 0) {
                keysToRemove.add(key)
            }

            // Every active text, not only the incoming one, re-notifies its listeners on each
            // call, so onPlus can arrive repeatedly.
            if (activeTimes.containsKey(key)) {
                // 已激活+1，dispatchPlus
                val listeners = mutableListOf<PlusListener>()
                // Listeners are copied into a list first, so the executor task never iterates the
                // shared map off the handler thread.
                listenersByText[key]?.forEach { (msg, listener) ->
                    if (msg.timeStamp >= activeTimes[key]!!) {
                        listeners.add(listener)
                    }
                }
                YYTaskExecutor.executeTask {
                    listeners.forEach { it.onPlus() }
                }
            }
        }

        keysToRemove.forEach {
            messagesByText.remove(it)
        }

        // Each valid message of an active text cancels the pending deactivation and starts a fresh
        // one, so the text stays active until 8 s pass with no new message of it.
        if (activeTimes.containsKey(message.text)) {
            scheduledRemovals[message.text]?.let {
                handler?.removeCallbacks(it)
            }

            // 给当前符合条件的设置新的倒计时
            handler?.let {
                val minusRunnable = MinusRunnable(message.text)
                scheduledRemovals[message.text] = minusRunnable
                it.postDelayed(minusRunnable, REMOVE_DELAY_MS)
            }
        }
    }

    internal fun addMessages(messages: List<ChannelMessage>?) {
        if (messages == null) return

        for (m in messages) {
            addMessage(m)
        }
    }

    /**
     * Registers a listener for a message's text and immediately reports the current state: onPlus
     * when the text is active and the message is not older than the activation, otherwise onMinus,
     * which an invalid message also gets.
     */
    fun addListener(message: ChannelMessage?, listener: PlusListener) {
        if (Looper.myLooper() != handler?.looper) {
            handler?.post {
                try {
                    addListener(message, listener)
                } catch (e: Exception) {
                    Logger.e(TAG, "addListener error: $e")
                }
            }
            return
        }

        if (message == null) return

        if (!isValidMessage(message)) {
            YYTaskExecutor.executeTask {
                listener.onMinus()
            }
            return
        }

        // Example: a text activated at t=100 s; a message stamped 95 s is neither registered nor
        // lit, while one stamped 100 s is both.
        var res = if (activeTimes.containsKey(message.text)) {
            message.timeStamp >= activeTimes[message.text]!!
        } else {
            System.currentTimeMillis() - message.timeStamp <= MESSAGE_TTL_MS
        }

        if (res) {
            // 新增订阅人
            if (listenersByText.containsKey(message.text)) {
                // If a listener is already stored for this message, it is kept; the new listener
                // still gets the callback below but is not stored.
                if (listenersByText[message.text]?.containsKey(message) == false) {
                    listenersByText[message.text]?.put(message, listener)
                    Logger.d(TAG, "addListener: ${message.text}, hashcode: ${listener.hashCode()},time: ${ClickUtil.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(message.timeStamp)}")
                }
            } else {
                listenersByText[message.text] = mutableMapOf(message to listener)
                Logger.d(TAG, "addListener: ${message.text}, hashcode: ${listener.hashCode()},time: ${ClickUtil.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(message.timeStamp)}")
            }
        }

        // 恢复初始状态才可被点亮
        if (activeTimes.containsKey(message.text) && message.timeStamp >= activeTimes[message.text]!!) {
            YYTaskExecutor.executeTask {
                listener.onPlus()
            }
        } else {
            YYTaskExecutor.executeTask {
                listener.onMinus()
            }
        }
    }

    /**
     * Unregisters by message alone, and the listener argument is only logged; an invalid message,
     * including one with a clicked text, is ignored.
     */
    fun removeListener(message: ChannelMessage?, listener: PlusListener) {
        if (Looper.myLooper() != handler?.looper) {
            handler?.post {
                try {
                    removeListener(message, listener)
                } catch (e: Exception) {
                    Logger.e(TAG, "removeListener error: $e")
                }
            }
            return
        }

        if (message == null) return

        if (!isValidMessage(message)) return

        listenersByText[message.text]?.remove(message)?.apply {
            Logger.d(TAG, "removeListener: ${message.text}, hashcode: ${listener.hashCode()}")
        }

        if (listenersByText[message.text].isNullOrEmpty()) {
            listenersByText.remove(message.text)
        }
    }

    // 交互性点击操作
    fun clickPlusMessage(message: ChannelMessage?) {
        if (Looper.myLooper() != handler?.looper) {
            handler?.post {
                try {
                    clickPlusMessage(message)
                } catch (e: Exception) {
                    Logger.e(TAG, "clickPlusMessage error: $e")
                }
            }
            return
        }

        if (message == null) return
        Logger.i(TAG, "clickPlusMessage: ${message.text}")
        // The clicked mark makes isValidMessage reject this text. Because the pending deactivation
        // is not cancelled, its MinusRunnable is what later lifts the mark; with nothing pending,
        // the mark lasts until clear.
        clickedTexts.add(message.text)
        activeTimes.remove(message.text)
        // Every listener of the text gets onMinus and is dropped, together with the text's
        // messages.
        val listeners = mutableListOf<PlusListener>()
        listenersByText[message.text]?.forEach { (msg, listener) ->
            listeners.add(listener)
        }
        listenersByText.remove(message.text)
        messagesByText.remove(message.text)
        YYTaskExecutor.executeTask {
            listeners.forEach { it.onMinus() }
        }
    }

    /**
     * Rejects every message when a template manager is present and reports non-UGC.
     */
    internal fun isValidMessage(message: ChannelMessage?): Boolean {
        val di2 = DartsApi.getDartsNullable(ITemplateManager::class.java) as ITemplateManager?
        if (di2 != null && !di2.isUGC()) return false

        // The returns inside run are non-local and end isValidMessage itself; a null message
        // yields false. Only type 1, non-empty, non-history, non-clicked text passes, and it must
        // survive the emoticon filter on both text and its textWithChannelName extra.
        return message?.run {
            if (type != 1) {
                return false
            }
            if (text.isNullOrEmpty()) {
                return false
            }
            if (isHistory) {
                return false
            }
            // 含表情且解析结果命中未定义消息时过滤
            if (RichTextParser2.hasEmot(text) && UndefinedMessageFilter2.match(RichTextParser2.parse(text).textWithImg)) {
                return false
            }
            val pureTextFromRich = extra?.get("textWithChannelName")
            pureTextFromRich?.run {
                if (RichTextParser2.hasEmot(pureTextFromRich) && UndefinedMessageFilter2.match(RichTextParser2.parse(pureTextFromRich).textWithImg)) {
                    return false
                }
            }
            if (ChannelTicketManager.isEmptyRichText(text)) {
                return false
            }
            // 删除叉号+1内容影响
            if (clickedTexts.contains(text)) {
                return false
            }

            true
        } ?: false
    }

    internal fun clear() {
        Logger.i(TAG, "clear")
        // With the handler null, later entry points drop their work on any Looper thread until
        // init is called again.
        handler = null
        try {
            messagesByText.clear()
            listenersByText.clear()
            activeTimes.clear()
            scheduledRemovals.clear()
            clickedTexts.clear()
        } catch (e: Exception) {
            Logger.e(TAG, "clear error: $e")
        }
    }

    /**
     * Deactivation task posted on the handler: it forgets the text's activation, schedule, clicked
     * mark and messages, then sends onMinus to every listener of the text, whatever its message
     * time, and drops them.
     */
    class MinusRunnable(private val text: String) : Runnable {
        override fun run() {
            try {
                activeTimes.remove(text)
                scheduledRemovals.remove(text)
                clickedTexts.remove(text)
                messagesByText.remove(text)

                Logger.i(TAG, "runnable: ${hashCode()} update -1: $text")

                if (listenersByText.containsKey(text)) {
                    val listeners = mutableListOf<PlusListener>()
                    listenersByText[text]?.forEach { (msg, listener) ->
                        listeners.add(listener)
                    }
                    // 已订阅人全都-1
                    listenersByText.remove(text)
                    YYTaskExecutor.executeTask {
                        listeners.forEach { it.onMinus() }
                    }
                }
            } catch (e: Exception) {
                Logger.e(TAG, "MinusRunnable error: $e")
            }
        }
    }
}
