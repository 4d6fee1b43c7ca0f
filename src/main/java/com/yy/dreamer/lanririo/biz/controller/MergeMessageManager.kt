/*
 * Routes incoming chat message batches into a chat adapter, diverting merge-type messages (type
 * 901, or type 104 from another user) into a pending queue instead of listing each one. A single
 * merge row at the end of the adapter is then overwritten in place with the newest queued message
 * on a one-second tick delivered on the main thread, and the adapter's last row is redrawn.
 * processMessages is the entry point: it chooses between appending, inserting and queueing based
 * on whether the list ends with a merge row and whether the two-second timeout flag is set. Calls
 * that change the adapter do nothing until setAdapter supplies one, and onRelease cancels both
 * timers.
 */
package com.yy.dreamer.lanririo.biz.controller

import com.yy.dreamer.lanririo.biz.widget.MergeBuffer
import com.yy.dreamer.lanririo.core.base.BaseChatAdapter
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.Logger
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * <p> 聊天展示通知
 */

class MergeMessageManager {

    private val TAG = "PublicChatMergeMsgManager"

    /**
     * Used as both the initial delay and the period of the refresh interval.
     */
    private val refreshIntervalMs = 1000L  // 刷新间隔
    /**
     * The minimum of existing rows plus incoming messages before merge-type messages are diverted
     * into the queue.
     */
    private val mergeThreshold = 3  // 合并阈值
    /**
     * The delay after which onMergeTimeOut sets mergeTimeOut, letting processMessages append after
     * the merge row.
     */
    private val mergeTimeoutMs = 2000L  // 合并消息超时时间

    /**
     * Pending merge-type messages; updateMergeInfo copies its last element into the displayed
     * merge row.
     */
    private val messageQueue = MergeBuffer()

    private var adapter: BaseChatAdapter? = null

    private var refreshDisposable: Disposable? = null
    private var mergeTimerDisposable: Disposable? = null

    /**
     * The adapter item being overwritten in place; null forces startRefresh to look it up again or
     * create one.
     */
    private var lastMergeMessage: ChannelMessage? = null
    private var isRefreshing = false
    /**
     * Set on the io scheduler by onMergeTimeOut and cleared by startMergeTimeOut and
     * stopMergeTimerOut.
     */
    private var mergeTimeOut = false

    /**
     * 添加消息到通知池
     */
    fun addToQueue(mBufferList: List<ChannelMessage>) {
        Logger.debug("$TAG", "addToQueue current start mBufferList.size=${mBufferList.size} , messageQueue.size->${messageQueue.size()}")
        // Stops the tick and drops the cached row first, so the next startRefresh re-resolves
        // which row to overwrite after the list changes.
        resetMerge()
        if (adapter != null) {
            // Example: with 1 row and a batch of 1 the sum is 2, so everything, merge types
            // included, is appended as ordinary rows; with 2 rows and a batch of 1 the sum is 3
            // and merge types go to the queue.
            if (adapter!!.datas.size + mBufferList.size >= mergeThreshold) {// 达到3条，通知进入队列
                Logger.debug("$TAG", "addToQueue 111 mBufferList=${mBufferList}")
                filterMergeMessages(mBufferList).forEach { messageQueue.add(it) }

                val insertList = filterNormalMessages(mBufferList)//过滤消息
                if (insertList.isNotEmpty()) {
                    // Decided by the adapter's last row as it stands before this batch is added.
                    if (isAdapterEndingWithMerge()) {//插入到数据中间
                        adapter!!.insertMessages(insertList)
                    } else {//硬拼接
                        adapter!!.appendMessages(insertList)
                    }

                }
            } else {//不足3条，显示普通消息
                Logger.debug("$TAG", "addToQueue 222 mBufferList=${mBufferList}")
                adapter!!.appendMessages(mBufferList)
            }
        }
        Logger.debug("$TAG", "addToQueue current end size->${messageQueue.size()}")
    }

    /**
     * 获取添加数据之后, item位置之间的增量
     */
    fun getInsertCount(oldCount: Int, mBufferList: List<ChannelMessage>): Int {
        val mergeList = filterMergeMessages(mBufferList)
        val insertList: List<ChannelMessage> = filterNormalMessages(mBufferList)
        if (oldCount == 0 && mergeList.isEmpty()) {//没有通知消息，只添加普通消息
            return insertList.size
        }else if (messageQueue.size() > 0 && insertList.isEmpty()){//addToQueue 走的逻辑（添加到通知队列 刷新正在播放的通知，新消息无）
            // Only merges arrived: a new list gains just the merge row, while an existing one
            // gains nothing because its merge row is updated in place.
            return if (oldCount == 0) 1 else 0
        } else if (messageQueue.size() <= 0 && mergeList.isNotEmpty()){//直接打印，添加1条（普通消息和通知消息一起刷新的）
            return 1 + insertList.size
        }
        return insertList.size
    }

    fun setAdapter(adapter: BaseChatAdapter?) {
        this.adapter = adapter
        Logger.info(TAG, "setAdapter->${adapter}")
    }

    /**
     * 通知，判断当前是否需要显示通知
     */
    fun processMessages(mBufferList: List<ChannelMessage>, isFullScreenToEnd: Boolean) {
        Logger.debug("$TAG", "process start mBufferList->${mBufferList.size}")
        if (isAdapterEndingWithMerge()) {//adapter最后一条消息是通知
            // Appending a non-empty batch after the merge row means the list no longer ends with
            // one, so a later merge batch makes refreshMergeMessage append a fresh merge row.
            if (isMergeTimeOut() && !containsMergeType(mBufferList)) {//当前通知消息已发出2秒之后，且没有新的通知消息
                Logger.debug("$TAG", "process 111 mBufferList=${mBufferList}")
                adapter?.setFullScreenToEnd(true)
                adapter?.appendMessages(mBufferList)
                resetMerge()
            } else {//当前通知消息未超时，或消息中有新的通知消息
                Logger.debug("$TAG", "process 222 mBufferList=${mBufferList}")
                filterMergeMessages(mBufferList).forEach { messageQueue.add(it) }
                val insertMessageList = filterNormalMessages(mBufferList)//普通消息
                if (insertMessageList.isNotEmpty()) {
                    adapter?.insertMessages(insertMessageList)
                }
                // Keeps the existing merge row cycling through the queue; this does nothing if the
                // tick is already running.
                startRefreshTimer()
            }
        } else {//adapter最后一条消息不是通知
            Logger.debug("$TAG", "process 333 mBufferList=${mBufferList}")
            // addToQueue may append the batch first, so refreshMergeMessage sees the updated last
            // row when deciding whether to add a merge row.
            addToQueue(mBufferList)
            refreshMergeMessage("inner process")
        }
        Logger.debug("$TAG", "process current size->${messageQueue.size()}")
    }

    /**
     * 刷新通知
     */
    fun refreshMergeMessage(tag: String) {
        if (messageQueue.size() == 0) {
            Logger.info("$TAG", "refreshMergeMessage messageQueue.size=0 ignore...")
            return
        }
        val lastMsg = getLastAdapterMessage()
        Logger.info("$TAG", "refreshMergeMessage from:$tag , lastMsg->$lastMsg")
        // Appends a blank type-104 row; startRefresh then finds it through
        // findLastAdapterMergeMessage, which checks type only, and fills it from the queue.
        if (adapter != null && !isAdapterEndingWithMerge()) {//adapter最后一条消息不是通知
            val mergeMsg = createMergeMessage()
            var temp = ArrayList<ChannelMessage>()
            temp.add(mergeMsg)
            adapter?.appendMessages(temp)
            lastMergeMessage = null
            startRefresh()
            startMergeTimeOut()
        }
        // When startRefreshTimer creates a new interval, it also cancels the timeout started just
        // above and clears mergeTimeOut.
        startRefreshTimer()
    }


    /**
     * 数据列表是否包含非自己发送的104消息或901消息
     */
    private fun containsMergeType(mBufferList: List<ChannelMessage>): Boolean {
        // && binds tighter than ||, so the uid check applies only to type 104; this is the same
        // predicate as filterMergeMessages and isAdapterEndingWithMerge.
        return mBufferList.any { it.type == 104 && it.uid != LoginHelper.getUid() || it.type == 901 }
    }

    /**
     * 生成一个空的合并消息
     */
    private fun createMergeMessage(): ChannelMessage {
        return ChannelMessage().apply {
            type = 104
        }
    }

    /**
     * 过滤列表中的合并消息（类型为901的消息或非自己发送的104消息）
     */
    private fun filterMergeMessages(mBufferLists: List<ChannelMessage>): MutableList<ChannelMessage> {
        return mBufferLists.filter {
            it.type == 901 || it.type == 104 && it.uid != LoginHelper.getUid()
        }.toMutableList()
    }

    /**
     * 过滤列表中的非合并消息（包括普通消息和自己发送的消息）
     */
    fun filterNormalMessages(mBufferLists: List<ChannelMessage>): List<ChannelMessage> {
        return mBufferLists.filter {
            // This is the exact complement of filterMergeMessages, so each message lands in
            // exactly one of the two lists.
            it.type != 901 && (it.type != 104 || it.uid == LoginHelper.getUid())
        }
    }

    /**
     * 从适配器中找到最后的合并消息
     */
    private fun findLastAdapterMergeMessage(): ChannelMessage? {
        val mData = adapter?.datas ?: return null
        if (StringUtils2.isEmpty(mData)) return null
        val mLastData = mData.last()
        // Unlike isAdapterEndingWithMerge, this ignores uid, so the current user's type-104 rows
        // and the blank row from createMergeMessage both count.
        return if (mLastData.type == 104 || mLastData.type == 901) {
            mLastData
        } else {
            null
        }
    }

    /**
     * 获取适配器中的最后一条消息
     */
    private fun getLastAdapterMessage(): ChannelMessage? {
        val mData = adapter?.datas ?: return null
        if (StringUtils2.isEmpty(mData)) return null
        return mData.last()
    }

    /**
     * 获取消息队列大小
     */
    fun getQueueSize(): Int {
        return messageQueue.size()
    }

    /**
     * 检查适配器是否以合并消息结尾
     */
    fun isAdapterEndingWithMerge(): Boolean {
        val mData = adapter?.datas ?: return false
        if (StringUtils2.isEmpty(mData)) return false
        val lastData = mData.last()
        return lastData.type == 104 && lastData.uid != LoginHelper.getUid() ||
                lastData.type == 901
    }

    /**
     * 检查是否已超时
     */
    private fun isMergeTimeOut(): Boolean {
        Logger.info("$TAG", "isMergeTimeOut= ${mergeTimeOut}")
        return mergeTimeOut
    }

    /**
     * Stops both timers and forgets the cached row, while the adapter reference and queued
     * messages are kept.
     */
    fun onRelease() {
        Logger.info("$TAG", "onRelease")
        lastMergeMessage = null
        stopRefreshTimer()
        stopMergeTimerOut()
    }

    /**
     * 启动超时
     */
    private fun startMergeTimeOut() {
        Logger.info("$TAG", "mergeTimerOut start")
        // The flag is cleared and any earlier timer disposed, so only the latest start can set the
        // flag, 2000 ms later.
        mergeTimeOut = false
        RxUtils.dispose(mergeTimerDisposable)
        mergeTimerDisposable = Flowable.timer(mergeTimeoutMs, TimeUnit.MILLISECONDS, Schedulers.io())
            .subscribe(Consumer {
                onMergeTimeOut(it)
            }, RxUtils.errorConsumer(TAG))
    }

    /**
     * 合并消息超时
     */
    private fun onMergeTimeOut(time: Long) {
        mergeTimeOut = true
        Logger.info("$TAG", "mergeTimerOut end")
    }

    /**
     * 通知刷新最后一项
     */
    private fun notifyLastItemChanged() {
        // Redraws the last row so fields copied into lastMergeMessage appear; this is skipped for
        // an empty list.
        adapter?.takeIf { it.itemCount > 0 }?.let {
            it.notifyItemChanged(it.itemCount - 1)
        }
    }

    /**
     * 开始刷新
     */
    private fun startRefresh() {
        // The row is resolved once and reused across ticks until it is cleared; if the list does
        // not end in a type 104 or 901 row, a new message that is not in the adapter is used.
        if (lastMergeMessage == null) {
            lastMergeMessage = findLastAdapterMergeMessage() ?: createMergeMessage()
            Logger.info("$TAG", "startRefresh current lastMergeMessage= ${lastMergeMessage}")
        }
        // true means the queue was empty or there was no target, so the tick stops and the timeout
        // restarts; false means content was copied and the row is redrawn.
        isRefreshing = updateMergeInfo(lastMergeMessage)
        if (isRefreshing) {
            stopRefreshTimer()
            startMergeTimeOut()
            Logger.info("$TAG", "startRefresh interval end !")
        } else {
            Logger.info("$TAG", "startRefresh size: ${messageQueue.size()} , updateMergeInfo: ${lastMergeMessage}")
            notifyLastItemChanged()
        }
    }

    /**
     * 重置合并消息
     */
    private fun resetMerge() {
        stopRefreshTimer()
        lastMergeMessage = null
    }

    /**
     * 更新合并消息（复制队列最后一条消息填充内容）
     */
    private fun updateMergeInfo(message: ChannelMessage?): Boolean {
        if (messageQueue.size() == 0) {
            return true
        }

        // The newest queued message is copied, not the oldest.
        val mergeMsg = messageQueue.last()
        Logger.info("$TAG", "startRefresh showNextMessage mergeMsg == ${mergeMsg} ; currentMergeInfo= ${message}")

        if (message == null) return true

        mergeMsg?.let {
            // Fields are copied into the existing object so the adapter keeps the same row
            // instance; the copied type may become 901.
            message.apply {
                type = it.type
                uid = it.uid
                content = it.content
                nickname = it.nickname
                avatarUrl = it.avatarUrl
                count = it.count
                price = it.price
                timestamp = it.timestamp
                extra = it.extra
                mergeCount = it.mergeCount
                mergeText = it.mergeText
                headline = it.headline
                subtitle = it.subtitle
                iconUrl = it.iconUrl
                color = it.color
                badge = it.badge
                level = it.level
                roomId = it.roomId
                label = it.label
                tag = it.tag
                flag = it.flag
                weight = it.weight
            }
        }

        return false
    }

    /**
     * 启动刷新定时器
     */
    private fun startRefreshTimer() {
        Logger.info("$TAG", "startRefresh current size: ${messageQueue.size()}")
        // The null check keeps a single interval; stopRefreshTimer must null the field before a
        // later call can create a new one.
        if (refreshDisposable == null && messageQueue.size() > 0) {
            Logger.info("$TAG", "startRefresh interval start")
            stopMergeTimerOut()
            // The first tick comes after 1000 ms and then every 1000 ms, counted on the io
            // scheduler and delivered on the main thread, where the adapter is changed.
            refreshDisposable = Flowable.interval(refreshIntervalMs, refreshIntervalMs, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    onRefreshTick(it)
                }, RxUtils.errorConsumerWithMessage(TAG, "refreshDisposable error"))
        }
    }

    private fun onRefreshTick(time: Long) {
        startRefresh()
    }

    /**
     * 停止超时
     */
    private fun stopMergeTimerOut() {
        Logger.info("$TAG", "stopMergeTimerOut")
        isRefreshing = false
        mergeTimeOut = false
        mergeTimerDisposable?.dispose()
        mergeTimerDisposable = null
    }

    /**
     * 停止刷新定时器
     */
    private fun stopRefreshTimer() {
        Logger.info("$TAG", "stopRefreshTimer")
        if (refreshDisposable?.isDisposed == false) {
            refreshDisposable?.dispose()
        }
        // The field is nulled even when already disposed, which is what lets startRefreshTimer
        // start a new interval.
        refreshDisposable = null
    }

}
