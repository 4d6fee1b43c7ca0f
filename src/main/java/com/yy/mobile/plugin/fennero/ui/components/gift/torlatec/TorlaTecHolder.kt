/*
 * Sorts incoming gift stream-light broadcasts into four insertion-ordered maps and hands them one
 * at a time to a small pool of TorlaTecItem players. The maps are split by whether the current
 * user sent the gift and whether its computed level is above zero. putTorlaTecQueue computes the
 * level from price times count, then either refreshes a matching low-level item that is already
 * playing or enqueues the broadcast and calls traverseTorlaTec. traverseTorlaTec pairs the first
 * idle item with the first unplayed entry in priority order. That entry stays in its map, flagged
 * done, until onRunningStateChanged removes it by the key stored on the item. initTorlaTecItems
 * must run before anything can play, and the shared instance comes from getInstance.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.torlatec

import app.gift.api.comboHitsOrDefault
import app.gift.api.type68Price
import app.torlatec.QueuedTorlaTec
import app.torlatec.TorlaTecItem
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.ui.components.gift.torlatec.bean.TorlaTecQueuePriority
import com.yy.mobile.util.log.Logger
import gift.GiftUtils
import tv.athena.gift.core.giftapi.bean.GiftInfo.EffectConfig
import java.util.Collections
import java.util.LinkedHashMap

/**
 * 流光管理器，负责管理流光队列
 */
class TorlaTecHolder private constructor() {

    /**
     * 各等级对应的效果值，由 [cacheEffectValues] 从礼物配置中缓存
     */
    private var effectValues = mutableMapOf<Int, Long>()

    /**
     * 由外部注入等级计算方式，需要在 [calculateLevel] 之前调用
     */
    var levelCalculator: ((List<EffectConfig>, Long) -> Int)? = null

    /**
     * 流光组
     */
    private var torlaTecItems: MutableList<TorlaTecItem>? = null

    /**
     * 自己高优
     */
    private var selfHighPriorityMap: MutableMap<String, QueuedTorlaTec> =
        Collections.synchronizedMap(LinkedHashMap(200))

    /**
     * 别人高优
     */
    private var otherHighPriorityMap: MutableMap<String, QueuedTorlaTec> =
        Collections.synchronizedMap(LinkedHashMap(200))

    /**
     * 自己低优
     */
    private var selfLowPriorityMap: MutableMap<String, QueuedTorlaTec> =
        Collections.synchronizedMap(LinkedHashMap(200))

    /**
     * 别人低优
     */
    private var otherLowPriorityMap: MutableMap<String, QueuedTorlaTec> =
        Collections.synchronizedMap(LinkedHashMap(200))

    /**
     * 根据是否自己发送以及等级，创建对应优先级的队列项
     */
    private fun createQueueItem(
        self: Boolean,
        level: Int,
        broInfo: StreamBroadInfoBean,
    ) = if (self) {
        // Level 0 means the price reached no threshold in calculateLevel, and any positive level
        // counts as high. The map the item lands in is chosen separately by enqueue, using the
        // same self and level test.
        if (level > 0)
            QueuedTorlaTec(TorlaTecQueuePriority.PRIORITY_SELF_HIGHT, broInfo)
        else
            QueuedTorlaTec(TorlaTecQueuePriority.PRIORITY_SELF_LOW, broInfo)
    } else {
        if (level > 0)
            QueuedTorlaTec(TorlaTecQueuePriority.PRIORITY_OTHER_HIGHT, broInfo)
        else
            QueuedTorlaTec(TorlaTecQueuePriority.PRIORITY_OTHER_LOW, broInfo)
    }

    /**
     * 获取key return senduid_recvuid_propsId_count_level_lianjihit_timeInMillis
     */
    private fun getStreamKey(item: QueuedTorlaTec, level: Int, comboHits: Int): String {
        // High-level and all-mic keys end with combo hits and the current millisecond, so repeats
        // almost always get a new entry. For example, sender 1, receiver 2, props 7, count 10,
        // level 2 and hits 3 give 1_2_7_10_2_3_ followed by the time.
        val key = if (level > 0 || item.broInfo.isAllMic) {
            val time: Long = System.currentTimeMillis()
            StringBuilder()
                .append(item.broInfo.senderuid)
                .append("_")
                .append(item.broInfo.recveruid)
                .append("_")
                .append(item.broInfo.propsId)
                .append("_")
                .append(item.broInfo.count)
                .append("_")
                .append(level)
                .append("_")
                .append(comboHits)
                .append("_")
                .append(time).toString()
        } else {
            // Level-0 keys leave out hits and time, so the same gift and count between the same
            // two users (for example 1_2_7_10_0) map to one entry, which joinQueue then merges.
            StringBuilder()
                .append(item.broInfo.senderuid)
                .append("_")
                .append(item.broInfo.recveruid)
                .append("_")
                .append(item.broInfo.propsId)
                .append("_")
                .append(item.broInfo.count)
                .append("_")
                .append(level)
                .toString()
        }
        Logger.info(TAG, "getStreamKey return key:$key")
        return key
    }

    private fun joinQueue(
        item: QueuedTorlaTec,
        level: Int,
        comboHits: Int,
        queue: MutableMap<String, QueuedTorlaTec>,
    ) {
        val key = getStreamKey(item, level, comboHits)
        Logger.debug(TAG, "joinQueue with name ${item.broInfo.giftInfo?.name} key:$key")
        // 1.先截断expend
        item.broInfo.apply {
            // The broadcast's expend is replaced by the result of cutExtend before the item is
            // stored; this happens even when the size check below then drops the item.
            val extend = item.broInfo.expend
            item.broInfo.expend = cutExtend(extend)
        }
        // 2.然后加入队列
        if (!queue.containsKey(key)) {
            // Only new keys are capped: insertion is allowed while the size is 2000 or less, so a
            // map can reach 2001 entries. Merges into an existing key are never refused.
            if (queue.size > 2000) {
                Logger.debug(TAG, "over maxSize")
                return
            }
            queue[key] = item
        } else {
            // On a merge, the newer broadcast replaces the stored one but takes the old count plus
            // one. Three identical level-0 gifts queued before playing leave one entry whose count
            // is the first entry's count plus two. Reassigning an existing key keeps its place in
            // LinkedHashMap order.
            val lastItem = queue[key]!!
            val count = lastItem.count + 1
            queue[key] = item
            queue[key]?.count = count
        }
    }

    /**
     * Returns false only for a null item, which putTorlaTecQueue passes when no level was
     * computed. A true result triggers traverseTorlaTec, even when joinQueue dropped the item
     * because the map was full.
     */
    private fun enqueue(self: Boolean, level: Int, comboHits: Int, item: QueuedTorlaTec?): Boolean {
        item ?: return false
        if (self) {
            if (level > 0) {
                Logger.info(TAG, "join mSelfHighPriorityLinkedList")
                joinQueue(item, level, comboHits, selfHighPriorityMap)
            } else {
                Logger.info(TAG, "join mSelfLowPriorityLinkHashMap")
                joinQueue(item, level, comboHits, selfLowPriorityMap)
            }
        } else {
            if (level > 0) {
                Logger.info(TAG, "join mOtherHighPriorityLinkedList")
                joinQueue(item, level, comboHits, otherHighPriorityMap)
            } else {
                Logger.info(TAG, "join mOtherLowPriorityLinkHashMap")
                joinQueue(item, level, comboHits, otherLowPriorityMap)
            }
        }
        return true
    }

    private fun cacheEffectValues(config: List<EffectConfig>) {
        // effectValues is shared by all gifts, so a level found in several gifts' configs keeps
        // the value from the most recently queued one.
        config.forEach { effectValues[it.level] = it.effectValue }
    }

    /**
     * The order is strict: the user's own high entries, then the user's own low entries, come
     * before anyone else's. So another user's high-level gift waits behind the user's own level-0
     * gifts. A map whose entries are all done yields to the next map.
     */
    private fun pollQueueItem(): QueuedTorlaTec? {
        var item: QueuedTorlaTec? = null
        // 1.自己的高级礼物
        if (selfHighPriorityMap.isNotEmpty()) {
            Logger.info(TAG, "poll mSelfHighPriorityLinkedList")
            item = pollFromMap(selfHighPriorityMap)
        }
        // 2.自己的低级礼物
        if (selfLowPriorityMap.isNotEmpty() && item == null) {
            Logger.info(TAG, "poll mSelfLowPriorityLinkHashMap")
            item = pollFromMap(selfLowPriorityMap)
        }
        // 3.别人的高级礼物
        if (otherHighPriorityMap.isNotEmpty() && item == null) {
            Logger.info(TAG, "poll mOtherHighPriorityLinkedList")
            item = pollFromMap(otherHighPriorityMap)
        }
        // 4.别人的低级礼物
        if (otherLowPriorityMap.isNotEmpty() && item == null) {
            Logger.info(TAG, "poll mOtherLowPriorityLinkHashMap")
            item = pollFromMap(otherLowPriorityMap)
        }
        return item
    }

    private fun pollFromMap(streamMap: MutableMap<String, QueuedTorlaTec>): QueuedTorlaTec? {
        if (streamMap.isEmpty()) {
            return null
        }
        // Walks in insertion order and takes the first entry not yet handed out. That entry is
        // marked done and given its key but left in the map, where it can still be merged into and
        // later removed by onRunningStateChanged.
        for ((k, v) in streamMap) {
            if (!v.done) {
                v.done = true
                v.key = k
                return v
            }
        }
        return null
    }

    private fun calculateLevel(
        config: List<EffectConfig>,
        totalPrice: Long,
    ): Int {
        // When a levelCalculator has been injected, it alone decides the level; the fallback below
        // runs only while it is null.
        return levelCalculator?.invoke(config, totalPrice) ?: run {
            // Configs are sorted by level, then thresholds are tried from the highest level down,
            // so the result is the highest level whose threshold the price reaches. With level 1
            // at 100 and level 2 at 500, a price of 300 gives 1, 600 gives 2, and 50 or any
            // non-positive price gives 0.
            val sortedList = config.sortedBy { it.level }
            return if (totalPrice > 0) {
                for (i in sortedList.size - 1 downTo 0) {
                    val effectItem = sortedList[i]
                    if (totalPrice >= effectItem.threshold) {
                        return effectItem.level
                    }
                }
                0
            } else {
                0
            }
        }
    }

    fun initTorlaTecItems() {
        torlaTecItems = ArrayList()
        // Exactly two items are created, with pos 1 and 2. Until this runs, traverseTorlaTec
        // finds no idle item and queued gifts wait.
        for (i in 0 until 2) {
            TorlaTecItem().run {
                pos = i + 1
                torlaTecItems?.add(this)
            }
        }
    }

    fun release() {
        // The items are reset but the list is kept, and effectValues is not cleared. The queues
        // and the injected calculator are dropped.
        torlaTecItems?.forEachIndexed { index, torlaTecItem ->
            Logger.info(TAG, "$index torlaTecItem onDispose")
            torlaTecItem.reset()
        }
        clearQueues()
        levelCalculator = null
    }

    private fun findTorlaTecItem(
        sendUid: Long,
        receiveUid: Long,
        count: Int,
        propsId: Int,
        lv: Int,
        isAllMic: Boolean = false,
    ): TorlaTecItem? {
        Logger.info(
            TAG,
            "getTorlaTecItemByUid called with sendUid = $sendUid receiveUid=$receiveUid count=$count propsId=$propsId "
        )
        // High-level and all-mic gifts never reuse a playing item, in line with their time-stamped
        // queue keys. A level-0 gift matches a busy item on sender, receiver, level, count and
        // propsId, the same fields as its queue key.
        return if (lv > 0 || isAllMic) {
            null
        } else {
            torlaTecItems?.forEach { torlaTecItem ->
                Logger.info(TAG, "getTorlaTecItemByUid =>$torlaTecItem")
                if (!torlaTecItem.idle) {
                    torlaTecItem.info?.let {
                        if (it.senderuid == sendUid && it.recveruid == receiveUid) {
                            if (torlaTecItem.level == lv) {
                                if (it.count == count && it.propsId == propsId) {
                                    return torlaTecItem
                                }
                            }
                        }
                    }
                }
            }
            null
        }
    }

    private fun findIdleTorlaTecItem(): TorlaTecItem? {
        torlaTecItems?.forEachIndexed { index, torlaTecItem ->
            if (torlaTecItem.idle) {
                Logger.info(TAG, "$index idleTorlaTecGroove")
                // This reassigns pos as index + 1, the same numbering initTorlaTecItems uses.
                // onRunningStateChanged finds the item by comparing pos with posIdx.
                torlaTecItem.pos = index + 1
                return torlaTecItem
            }
        }
        return null
    }

    /**
     * 从队列中取出流光，交给空闲的流光组播放
     */
    @Synchronized
    fun traverseTorlaTec() {
        // Each call starts at most one item. With every item busy it returns without polling, and
        // entries stay queued for a later call.
        val lightItem = findIdleTorlaTecItem()
        if (lightItem != null) {
            val item = pollQueueItem()
            if (item != null) {
                lightItem.idle = false
                // The level is recomputed from the queued broadcast with the same formula as
                // putTorlaTecQueue; for example, a price of 10 with count 30 gives 300.
                val totalPrice = (item.broInfo.giftInfo?.type68Price ?: 0L) * item.broInfo.count
                val level = item.broInfo.giftInfo?.effectList?.let {
                    calculateLevel(it, totalPrice)
                }
                level?.let {
                    Logger.debug(
                        TAG,
                        "onTraverseTorlaTec called lightItem level : $level"
                    )
                    lightItem.level = it
                }
                // This is the merge counter built up by joinQueue, not the gift quantity.
                lightItem.currentHit = item.count
                lightItem.uid = item.broInfo.senderuid
                // slKey must be the map key so that onRunningStateChanged can later remove exactly
                // this entry.
                lightItem.slKey = item.key
                // delayTime is overwritten only when effectValues holds this level; otherwise the
                // item keeps the delay it already had.
                effectValues[level]?.let {
                    lightItem.delayTime = it
                }
                lightItem.info = item.broInfo
                lightItem.start()
                Logger.info(TAG, "lightItem start : $lightItem")
            } else {
                Logger.warn(TAG, "pollTorlaTecQueueItem return null")
            }
        }
    }

    fun putTorlaTecQueue(info: StreamBroadInfoBean) {
        // self compares the current login uid with the sender, and onRunningStateChanged makes the
        // same comparison to pick the map to remove from.
        val curUid = LoginHelper.getCurrentUid()
        val self = curUid == info.senderuid
        val totalPrice = (info.giftInfo?.type68Price ?: 0L) * info.count

        val level = info.giftInfo?.effectList?.let {
            calculateLevel(it, totalPrice)
        }
        level?.let {
            Logger.debug(TAG, "putTorlaTecQueue called lightItem level : $level")
        }
        // Only an exact level 0 is filtered here. A gift without an effect list has a null level
        // and passes this check, but it then yields no queue item, so nothing is queued or played.
        if (level == 0 && info.giftInfo?.let { with(GiftUtils) { it.isForbidDefaultStream() } } == true) {
            Logger.debug(TAG, "#流光#不显示0等级流光，gift=${info.giftInfo?.appId}")
            return
        }
        // Caching happens after the filter, so gifts dropped above never update effectValues.
        info.giftInfo?.effectList?.let {
            cacheEffectValues(it)
        }
        // 1.外部先判断等级和是否自己，决定插入哪个队列尾部
        val joinItem = if (level != null) {
            createQueueItem(self = self, level = level, broInfo = info)
        } else {
            null
        }
        // 2.优先本地已有对应的流光，如果复用本地，就直接sendenEnd 更新本地这个流光的时间
        val lightItem = level?.let {
            findTorlaTecItem(
                info.senderuid,
                info.recveruid,
                info.count,
                info.propsId,
                level,
                joinItem?.broInfo?.isAllMic ?: false
            )
        }
        // A matching busy item gets sendEnd instead of a new queue entry, so repeats of a playing
        // level-0 gift go to that item rather than waiting in a queue.
        if (lightItem != null) {
            Logger.info(
                TAG,
                "stream light is level 1 , to update low PriorityTimes"
            )
            lightItem.sendEnd()
        } else {
            // 3.把流光封装放入指定队列
            val joinSuccess = level?.let {
                enqueue(self, level, info.comboHitsOrDefault, joinItem)
            } ?: false

            if (joinSuccess) {
                Logger.info(TAG, "stream light has joinQueue,to traverse Stream light 吞吞吐吐拖拖拖")
                traverseTorlaTec()
            }
        }
    }

    /**
     * Only the maps are cleared and running items are untouched, so a later onRunningStateChanged
     * finds no key and just forwards the state.
     */
    fun clearQueues() {
        if (selfLowPriorityMap.isNotEmpty()) {
            selfLowPriorityMap.clear()
        }
        if (selfHighPriorityMap.isNotEmpty()) {
            selfHighPriorityMap.clear()
        }
        if (otherLowPriorityMap.isNotEmpty()) {
            otherLowPriorityMap.clear()
        }
        if (otherHighPriorityMap.isNotEmpty()) {
            otherHighPriorityMap.clear()
        }
    }


    /**
     * 当流光开始这个流光从队列中移除
     * @param posIdx 流光组索引
     * @param state 流光开始还是结束状态
     */
    fun onRunningStateChanged(posIdx: Int, state: Boolean) {
        Logger.info(TAG, " animatioin level 1 is end")
        // Only the first item whose pos equals posIdx is handled, which relies on each pos being
        // index plus one. The map is chosen from the item's uid and level, as in enqueue. Removal
        // happens for either value of state, so an entry leaves its queue as soon as it starts.
        torlaTecItems?.forEach { torlaTecItem ->
            if (torlaTecItem.pos == posIdx) {
                val key = torlaTecItem.slKey
                Logger.debug(TAG, "runningState called will remove Key:$key")
                val itemUid = torlaTecItem.uid
                val curUid = LoginHelper.getCurrentUid()
                val high = torlaTecItem.level > 0
                if (itemUid == curUid) {
                    if (!high) {
                        if (selfLowPriorityMap.containsKey(key)) {
                            Logger.info(TAG, "remove mSelfLowPriorityLinkHashMap")
                            selfLowPriorityMap.remove(key)
                        }
                    } else if (selfHighPriorityMap.containsKey(key)) {
                        Logger.info(TAG, "remove mSelfHighPriorityLinkedList")
                        selfHighPriorityMap.remove(key)
                    }
                } else {
                    if (!high) {
                        if (otherLowPriorityMap.containsKey(key)) {
                            Logger.info(TAG, "remove mOtherLowPriorityLinkHashMap")
                            otherLowPriorityMap.remove(key)
                        }
                    } else if (otherHighPriorityMap.containsKey(key)) {
                        Logger.info(TAG, "remove mOtherHighPriorityLinkedList")
                        otherHighPriorityMap.remove(key)
                    }
                }
                // handleState runs whether or not the key was found in any map.
                torlaTecItem.handleState(state)
                return
            }
        }
    }

    companion object {
        const val TAG = "TorlaTecManager"
        const val NO_LEVEL = 0
        private var instance: TorlaTecHolder? = null

        /**
         * The instance is created on the first call, and the private constructor leaves
         * getInstance as the only way to obtain one. The !! below never fails, because
         * ensureInstance assigns the instance before returning it.
         */
        private fun ensureInstance(): TorlaTecHolder? {
            if (null == instance) {
                instance = TorlaTecHolder()
            }
            return instance
        }

        fun getInstance(): TorlaTecHolder {
            return ensureInstance()!!
        }
    }
}
