/*
 * Sends chat messages of type 901, and of type 104 from anyone other than the logged-in user, into
 * a queue. It shows them one at a time in a single merge item at the end of the chat adapter,
 * while other messages go into the adapter list directly. process checks whether that item is
 * already last; addToQueue and refreshMergeMessage build the list and create the item. A
 * one-second interval then copies the next queued message into the item and rebinds the last row.
 * When the queue drains, a two-second timeout starts, and once it fires the next batch without
 * such messages replaces the list and drops the item.
 */
package com.yy.dreamer.lanririo.biz.controller

import com.yy.dreamer.lanririo.biz.widget.MessageQueue
import com.yy.dreamer.lanririo.core.base.BaseChatAdapter
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Every step that reads or writes the list is skipped until setAdapter supplies an adapter.
 */
class PublicChatMergeMsgManager {

    private val TAG = "PublicChatMergeMsgManager"

    /**
     * Non-null only while the interval is active; startRefresh treats null as "no interval
     * running", so stopRefreshTimer must clear it.
     */
    private var refreshDisposable: Disposable? = null
    private var mergeTimeoutDisposable: Disposable? = null

    /**
     * One queued message is shown per tick, so five queued messages take about five seconds.
     */
    private val refreshIntervalMillis: Long = 1000
    /**
     * Delay after the queue drains before mergeTimedOut turns true.
     */
    private val mergeTimeoutMillis: Long = 2000
    /**
     * Written from showNextMessage's result and cleared by stopMergeTimeout; no method here reads
     * it.
     */
    private var intervalEnded = false
    /**
     * True only from the timeout firing until the next startMergeTimeout or stopMergeTimeout;
     * process reads it to decide whether the merge item may be dropped.
     */
    private var mergeTimedOut = false
    /**
     * The object overwritten on each tick; when taken from getCurrentLastMergeMessage it is the
     * adapter's own last item, so changes appear after notifyItemChanged.
     */
    private var mergeMessage: ChannelMessage? = null
    /**
     * With 1 shown and 1 incoming (2 < 3) addToQueue puts the whole batch in the list unsplit;
     * with 2 shown and 1 incoming it splits out merge messages.
     */
    private val mergeThreshold: Int = 3

    private var chatAdapter: BaseChatAdapter? = null

    private val messageQueue: MessageQueue = MessageQueue()

    /**
     * 列表中是否包含了合并消息
     */
    private fun containsMergeMessage(mBufferList: List<ChannelMessage>): Boolean {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_PublicChatMergeMsgManager", "containMergeMessage", mBufferList)
        // Same predicate as findMergeMessage and filterMergeMessage; the first match ends the
        // scan.
        for (channelMessage in mBufferList) {
            if ((channelMessage.type == 104 && channelMessage.uid != LoginHelper.currentUid) || channelMessage.type == 901) {
                return true
            }
        }
        return false
    }

    /**
     * 构造合并消息
     */
    private fun createMergeMessage(): ChannelMessage {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_PublicChatMergeMsgManager", "createMergeMessage")
        val channelMessage = ChannelMessage()
        // Only the type is set; showNextMessage fills the other fields from the first queued
        // message.
        channelMessage.type = 104
        return channelMessage
    }

    /**
     * 查找合并消息
     */
    private fun findMergeMessage(mBufferLists: List<ChannelMessage>): List<ChannelMessage> {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_PublicChatMergeMsgManager", "findMergeMessage", mBufferLists)
        val mergeMsgList = ArrayList<ChannelMessage>()
        for (channelMessage in mBufferLists) {
            // && binds tighter than ||, so this matches containsMergeMessage; together with
            // filterMergeMessage it splits a batch into two non-overlapping, order-preserving
            // lists.
            if (channelMessage.type == 901 || channelMessage.type == 104 && channelMessage.uid != LoginHelper.currentUid) {
                mergeMsgList.add(channelMessage)
            }
        }
        return mergeMsgList
    }

    /**
     * 取得合并消息布局
     */
    private fun getCurrentLastMergeMessage(): ChannelMessage? {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_PublicChatMergeMsgManager", "getCurrentLastMergeMessage")
        chatAdapter?.let {
            // Unlike isLastMergeMsg, this ignores the uid, so a type 104 last row counts even when
            // sent by the current user.
            if (!StringUtils2.isEmpty(it.messages) && (it.messages.last().type == 104 || it.messages.last().type == 901)) {
                return it.messages.last()
            }
        }
        return null
    }

    /**
     * 取得列表最后一条消息
     */
    private fun getCurrentLastMessage(): ChannelMessage? {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_PublicChatMergeMsgManager", "getCurrentLastMessage")
        chatAdapter?.let {
            if (!StringUtils2.isEmpty(it.messages)) {
                return it.messages.last()
            }
        }
        return null
    }

    /**
     * 队列更新后 合并消息是否超时
     */
    private fun isMergeTimeOut(): Boolean {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_PublicChatMergeMsgManager", "isMergeTimeOut")
        Logger.debug(TAG, "isMergeTimeOut= $mergeTimedOut")
        return mergeTimedOut
    }

    /**
     * 启动merge消息超时处理
     */
    private fun startMergeTimeout() {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_PublicChatMergeMsgManager", "mergeTimerOut")
        Logger.debug(TAG, "mergeTimerOut start")
        // The flag is cleared before the old timer is disposed, so every restart waits a full two
        // seconds with the flag false.
        mergeTimedOut = false
        RxUtils.dispose(mergeTimeoutDisposable)
        // The timer runs on the io scheduler and the flag is set on the main thread. The adapter is
        // not touched here; the flag is read on the next process() call.
        mergeTimeoutDisposable = Flowable.timer(mergeTimeoutMillis, TimeUnit.MILLISECONDS, Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_PublicChatMergeMsgManager", "mergeTimerOut\$lambda-7", this, it)
                mergeTimedOut = true
                Logger.debug(TAG, "mergeTimerOut end")
            }, RxUtils.errorConsumer(TAG))
    }

    /**
     * 通知更新最后一条item
     */
    private fun notifyUpdateMergeItem() {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_PublicChatMergeMsgManager", "notifyUpdateMergeItem")
        chatAdapter?.let {
            // Assumes the merge item is the last row; an empty adapter is skipped since position
            // -1 is invalid.
            if (it.itemCount > 0) {
                it.notifyItemChanged(it.itemCount - 1)
            }
        }
    }

    /**
     * 刷新合并消息 创建、更新、取消刷新
     */
    private fun refreshMergeMsg() {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_PublicChatMergeMsgManager", "refreshMergeMsg")
        // Reuses a merge item already at the end of the list or builds a new one; resetMergeMsg
        // and refreshMergeMessage null the field to force this lookup again.
        mergeMessage?: run {
            mergeMessage = getCurrentLastMergeMessage() ?: createMergeMessage()
            Logger.debug(TAG, "startRefresh current lastMergeMessage= $mergeMessage")
        }
        // True means the queue was empty, so the interval gives way to the timeout; otherwise the
        // copied content is shown by rebinding the last row.
        intervalEnded = showNextMessage(mergeMessage)
        if (intervalEnded) {
            stopRefreshTimer()
            startMergeTimeout()
            Logger.debug(TAG, "startRefresh interval end !")
        } else {
            Logger.debug(TAG, "startRefresh size: ${messageQueue.size()} , updateMergeInfo: $mergeMessage")
            notifyUpdateMergeItem()
        }
    }

    /**
     * 重置合并消息
     */
    private fun resetMergeMsg() {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_PublicChatMergeMsgManager", "resetMergeMsg")
        // The queue is kept, so messages queued earlier are still shown once refreshing restarts.
        stopRefreshTimer()
        mergeMessage = null
    }

    /**
     * 取出下条消息更新布局
     * @return true when there is no next message to show, otherwise false
     */
    private fun showNextMessage(channelMessage: ChannelMessage?): Boolean {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_PublicChatMergeMsgManager", "showNextMessage", channelMessage)
        if (messageQueue.size() == 0) {
            return true
        }
        val mergeMsg = messageQueue.poll()
        Logger.debug(TAG, "startRefresh showNextMessage mergeMsg == $mergeMsg ; currentMergeInfo= $channelMessage")
        // The polled message has already left the queue, so with a null target it is not shown
        // anywhere.
        if (channelMessage == null) {
            return true
        }
        // Fields are copied onto the existing object rather than replacing the list entry, so only
        // a change notification is needed; since type and uid come from a queued message, the item
        // keeps matching isLastMergeMsg's test.
        mergeMsg?.let {
            channelMessage.type = it.type
            channelMessage.uid = it.uid
            channelMessage.sid = it.sid
            channelMessage.subSid = it.subSid
            channelMessage.timeStamp = it.timeStamp
            channelMessage.avatarUrl = it.avatarUrl
            channelMessage.commentBubbleUrl = it.commentBubbleUrl
            channelMessage.nickname = it.nickname
            channelMessage.text = it.text
            channelMessage.source = it.source
            channelMessage.sendGiftBossName = it.sendGiftBossName
            channelMessage.giftAmount = it.giftAmount
            channelMessage.giftName = it.giftName
            channelMessage.gifUri = it.gifUri
            channelMessage.copyText = it.copyText
            channelMessage.isClickable = it.isClickable
            channelMessage.extra = it.extra
            channelMessage.userNobleInfo = it.userNobleInfo
            channelMessage.data = it.data
            channelMessage.showAvatar = it.showAvatar
            channelMessage.userExpandInfo = it.userExpandInfo
            channelMessage.mentions = it.mentions
            channelMessage.userIds = it.userIds
        }
        return false
    }

    /**
     * 开始轮询刷新
     */
    private fun startRefresh() {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_PublicChatMergeMsgManager", "startRefresh")
        Logger.debug(TAG, "startRefresh current size: ${messageQueue.size()}")
        // The null check keeps a second interval from starting; an empty queue starts nothing and
        // leaves any running timeout alone.
        if (refreshDisposable == null && messageQueue.size() > 0) {
            Logger.debug(TAG, "startRefresh interval start")
            // Cancelling the timeout keeps mergeTimedOut false while messages are still being
            // shown, so process won't drop the item mid-sequence.
            stopMergeTimeout()
            refreshDisposable = Flowable.interval(refreshIntervalMillis, refreshIntervalMillis, TimeUnit.MILLISECONDS, Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_PublicChatMergeMsgManager", "startRefresh\$lambda-5", this, it)
                        refreshMergeMsg()
                    }, RxUtils.errorConsumer(TAG, "refreshDisposable error"))
        }
    }

    /**
     * 取消merge消息超时处理
     */
    private fun stopMergeTimeout() {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_PublicChatMergeMsgManager", "stopMergeTimerOut")
        Logger.debug(TAG, "stopMergeTimerOut")
        intervalEnded = false
        mergeTimedOut = false
        mergeTimeoutDisposable?.dispose()
        mergeTimeoutDisposable = null
    }

    /**
     * 停止刷新
     */
    private fun stopRefreshTimer() {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_PublicChatMergeMsgManager", "stopRefreshTimer")
        Logger.debug(TAG, "stopRefreshTimer")
        if (refreshDisposable?.isDisposed == false) {
            refreshDisposable?.dispose()
        }
        refreshDisposable = null
    }

    /**
     * 添加合并消息到发酵队列
     */
    fun addToQueue(mBufferList: List<ChannelMessage>) {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_PublicChatMergeMsgManager", "addToQueue", mBufferList)
        Logger.info(TAG, "addToQueue current start mBufferList.size=${mBufferList.size} , messageQueue.size->${messageQueue.size()}")
        // Stops the interval and forgets the target before the list may be replaced below.
        resetMergeMsg()
        chatAdapter?.let {
            if (it.messages.size + mBufferList.size >= mergeThreshold) {
                Logger.info(TAG, "addToQueue 111 mBufferList=$mBufferList")
                val mergeMessage = findMergeMessage(mBufferList)
                for (msg in mergeMessage) {
                    messageQueue.offer(msg)
                }

                var filterMergeMessage = filterMergeMessage(mBufferList)

                if (filterMergeMessage.isNotEmpty()) {
                    // With the merge item last, ordinary rows are appended after it, so it stops
                    // being the last row; otherwise the list becomes just the ordinary rows.
                    if (isLastMergeMsg()) {
                        it.addMessages(filterMergeMessage)
                    } else {
                        it.messages = filterMergeMessage
                    }
                }
            } else {
                Logger.info(TAG, "addToQueue 222 mBufferList=$mBufferList")
                // Below the threshold, merge messages stay in the list as ordinary rows and
                // nothing is queued.
                it.messages = mBufferList
            }
        }
        Logger.info(TAG, "addToQueue current end size->${messageQueue.size()}")
    }

    /**
     * 计算添加到底部未读item的个数
     */
    fun calculateUnReadCount(oldCount: Int, mBufferList: List<ChannelMessage>): Int {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_PublicChatMergeMsgManager", "calculateUnReadCount", oldCount, mBufferList)
        // Ordinary messages each add one row; merge messages add at most one row in total, the
        // merge item.
        val mergeMessage = findMergeMessage(mBufferList)
        val filterMergeMessage = filterMergeMessage(mBufferList)
        return if ((oldCount == 0 && mergeMessage.isEmpty())) {
            filterMergeMessage.size
        } else if (messageQueue.size() > 0) {
            if (filterMergeMessage.isEmpty()) {
                if (oldCount == 0) 1 else 0
            } else {
                filterMergeMessage.size
            }
        } else {
            // Merge messages here will create a new merge item, e.g. 3 ordinary plus 2 merge
            // messages gives 4.
            if (mergeMessage.isEmpty()) filterMergeMessage.size else filterMergeMessage.size + 1
        }
    }

    /**
     * 过滤出正常的聊天消息, 不包含想你合并消息
     */
    fun filterMergeMessage(mBufferLists: List<ChannelMessage>): List<ChannelMessage> {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_PublicChatMergeMsgManager", "filterMergeMessage", mBufferLists)
        val dataList = ArrayList<ChannelMessage>()
        for (channelMessage in mBufferLists) {
            if (!(channelMessage.type == 901 || channelMessage.type == 104 && channelMessage.uid != LoginHelper.currentUid)) {
                dataList.add(channelMessage)
            }
        }
        return dataList
    }

    fun getMergeQueueSize(): Int {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_PublicChatMergeMsgManager", "getMergeQueueSize")
        return messageQueue.size()
    }

    /**
     * 当前是否为最后的合并消息
     */
    fun isLastMergeMsg(): Boolean {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_PublicChatMergeMsgManager", "isLastMergeMsg")
        return if (StringUtils2.isEmpty(chatAdapter?.messages)) {
            false
        } else {
            // Same predicate as the find and filter helpers, applied to the last row only.
            chatAdapter!!.messages.last().type == 104 && chatAdapter!!.messages.last().uid != LoginHelper.currentUid || chatAdapter!!.messages.last().type == 901
        }
    }

    /**
     * 释放资源
     */
    fun onRelease() {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_PublicChatMergeMsgManager", "onRelease")
        Logger.debug(TAG, "onRelease")
        // Both timers stop and both flags clear, but queued messages stay in messageQueue.
        mergeMessage = null
        stopRefreshTimer()
        stopMergeTimeout()
    }

    /**
     * 含合并消息列表逻辑处理
     */
    fun process(mBufferList: List<ChannelMessage>, isFullScreenToEnd: Boolean) {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_PublicChatMergeMsgManager", "process", mBufferList, isFullScreenToEnd)
        Logger.info(TAG, "process start mBufferList->${mBufferList.size}")

        if (isLastMergeMsg()) {
            // The merge item is dropped only when the timeout has fired and this batch brings no
            // new merge messages; the whole list is then replaced by the batch.
            if (isMergeTimeOut() && !containsMergeMessage(mBufferList)) {
                Logger.info(TAG, "process 111 mBufferList=$mBufferList")
                chatAdapter?.setAutoScroll(true)
                chatAdapter?.messages = mBufferList
                // mergeTimedOut stays set here; it is cleared only when a timeout restarts or
                // startRefresh cancels it.
                resetMergeMsg()
            } else {
                Logger.info(TAG, "process 222 mBufferList=$mBufferList")
                // Merge messages join the queue, ordinary ones are appended, and refreshing is
                // started if not already running.
                val mergeMessage = findMergeMessage(mBufferList)
                for (msg in mergeMessage) {
                    messageQueue.offer(msg)
                }

                val filterMergeMessage = filterMergeMessage(mBufferList)
                if (filterMergeMessage.isNotEmpty()) {
                    chatAdapter?.addMessages(filterMergeMessage)
                }

                startRefresh()
            }
        } else {
            Logger.info(TAG, "process 333 mBufferList=$mBufferList")
            // addToQueue splits the batch, then refreshMergeMessage adds a merge item if anything
            // was queued.
            addToQueue(mBufferList)
            refreshMergeMessage("inner process")
        }
        Logger.info(TAG, "process current size->${messageQueue.size()}")
    }

    /**
     * 刷新合并消息
     */
    fun refreshMergeMessage(tag: String) {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_PublicChatMergeMsgManager", "refreshMergeMessage", tag)
        if (messageQueue.size() == 0) {
            Logger.debug(TAG, "refreshMergeMessage messageQueue.size=0 ignore...")
            return
        }

        var lastMsg = getCurrentLastMessage()
        Logger.debug(TAG, "refreshMergeMessage from:$tag , lastMsg->$lastMsg")
        if (chatAdapter != null && !isLastMergeMsg()) {
            // The list becomes a single new merge item; clearing mergeMessage makes
            // refreshMergeMsg find that same object as the last row and copy the first queued
            // message into it at once.
            mergeMessage = createMergeMessage()
            chatAdapter?.messages = mutableListOf(mergeMessage!!)
            mergeMessage = null
            refreshMergeMsg()
            // startRefresh below cancels this timeout whenever messages remain queued; with
            // exactly one queued message the queue is now empty, so only the timeout stays.
            startMergeTimeout()
        }
        startRefresh()
    }

    /**
     * 设置列表的适配器
     */
    fun setAdapter(adapter: BaseChatAdapter?) {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_PublicChatMergeMsgManager", "setAdapter", adapter)
        chatAdapter = adapter
        Logger.debug(TAG, "setAdapter->$adapter")
    }
}
