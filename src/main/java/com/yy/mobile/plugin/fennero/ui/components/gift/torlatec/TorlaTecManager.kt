/*
 * Schedules gift stream-light animations onto a small set of display slots, fed by broadcast gift
 * events. putTorlaTecQueue prices each event and derives a level from the gift's effect list. It
 * then either refreshes a busy slot already showing the same stream, or files the event into one
 * of four insertion-ordered maps. The map is chosen by whether the logged-in user sent the event
 * and whether its level is above zero. traverseTorlaTec takes the next entry in the order
 * self-high, self-low, other-high, other-low and starts it on an idle slot, and onAnimationEnd
 * removes the finished slot's key from its map.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.torlatec

import shield.BannerShieldDarts

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.bizmodel.login.LoginManager
import com.yy.mobile.plugin.fennero.core.gift.getComboHitsOrOne
import com.yy.mobile.plugin.fennero.core.gift.getPricingValue
import com.yy.mobile.plugin.fennero.ui.components.gift.torlatec.bean.TorlaTecQueuePriority
import com.yy.mobile.util.log.Logger

import fennero.gift.GiftUtils

import java.util.Collections

import torlatec.TorlaTecItem
import torlatec.TorlaTecQueueItem

import tv.athena.gift.core.giftapi.bean.GiftInfo

/**
 * Reached through the companion's getInstance, which creates one instance on first call and
 * returns that same instance afterwards.
 */
class TorlaTecManager private constructor() {
    /**
     * Null until initTorlaTecItems runs; every reader goes through orEmpty, so before init no slot
     * is found and nothing is started or released.
     */
    private var torlaTecItems: MutableList<TorlaTecItem>? = null
    /**
     * Each queue is a synchronized insertion-ordered map keyed by buildStreamKey, so polling hands
     * out the oldest unpolled entry first. Polled entries stay in the map, marked polled, until
     * onAnimationEnd removes the key or clearQueues empties the map.
     */
    private val selfHighPriorityQueue: MutableMap<String, TorlaTecQueueItem> =
        Collections.synchronizedMap(LinkedHashMap<String, TorlaTecQueueItem>(200))

    private val otherHighPriorityQueue: MutableMap<String, TorlaTecQueueItem> =
        Collections.synchronizedMap(LinkedHashMap<String, TorlaTecQueueItem>(200))
    private val selfLowPriorityQueue: MutableMap<String, TorlaTecQueueItem> =
        Collections.synchronizedMap(LinkedHashMap<String, TorlaTecQueueItem>(200))
    private val otherLowPriorityQueue: MutableMap<String, TorlaTecQueueItem> =
        Collections.synchronizedMap(LinkedHashMap<String, TorlaTecQueueItem>(200))
    /**
     * Maps a level to its levelPrice from the effect lists seen so far. It is keyed by level
     * alone, so the last gift stored wins for each level it lists, and neither clearQueues nor
     * onDispose clears it.
     */
    private val levelPriceMap: MutableMap<Int, Long?> = LinkedHashMap()
    /**
     * When set, replaces the built-in threshold scan in calculateLevel.
     */
    private var levelCalculator: ((List<GiftInfo.GiftEffect>, Long) -> Int)? = null

    /**
     * Priority follows the same split as addToQueue: the sender is or is not the logged-in user,
     * and the level is above zero or not, with zero and negative levels both counting as low.
     */
    private fun createQueueItem(isSelf: Boolean, level: Int, broadInfoBean: StreamBroadInfoBean): TorlaTecQueueItem {
        var queueItem: TorlaTecQueueItem? = null
        if (isSelf) {
            if (level > 0) {
                queueItem = TorlaTecQueueItem(TorlaTecQueuePriority.PRIORITY_SELF_HIGHT, broadInfoBean)
            } else {
                queueItem = TorlaTecQueueItem(TorlaTecQueuePriority.PRIORITY_SELF_LOW, broadInfoBean)
            }
        } else {
            if (level > 0) {
                queueItem = TorlaTecQueueItem(TorlaTecQueuePriority.PRIORITY_OTHER_HIGHT, broadInfoBean)
            } else {
                queueItem = TorlaTecQueueItem(TorlaTecQueuePriority.PRIORITY_OTHER_LOW, broadInfoBean)
            }
        }
        return queueItem
    }

    private fun buildStreamKey(item: TorlaTecQueueItem, level: Int, comboHits: Int): String {
        //sendUid, receiverUid, propsId, count, level, style
        val stylesName = TorlaTecHelper.getStreamTypeName(item.bean.isHonorStreaming())
        // High-level and all-mic keys append combo hits and the current time in milliseconds, so
        // each such event almost always gets its own entry. Other keys omit both, so a repeat with
        // the same sender, receiver, gift, count, level and style hits an existing key and enqueue
        // merges it. Example: sender 1, receiver 2, gift 30, count 1, level 0 gives 1_2_30_1_0_
        // followed by the style name.
        if (level > 0 || item.bean.isAllMic) {
            val time = System.currentTimeMillis()
            val streamKey = (item.bean.getSenderuid().toString() + "_" +
                    item.bean.getRecveruid() + "_" + item.bean.propsId + "_" +
                    item.bean.getCount() + "_" + level + "_" + stylesName + "_" + comboHits + "_" + time)
            Logger.info(TAG, "getStreamKey return key:" + streamKey)
            return streamKey
        } else {
            val streamKey = (item.bean.getSenderuid().toString() + "_" +
                    item.bean.getRecveruid() + "_" + item.bean.propsId + "_" +
                    item.bean.getCount() + "_" + level + "_" + stylesName)
            Logger.info(TAG, "getStreamKey return key:" + streamKey)
            return streamKey
        }
    }

    /**
     * 根据用户id寻找未空闲的光圈
     */
    private fun findTorlaTecItem(
        sendUid: Long, receiverUid: Long, giftCount: Int, giftId: Int, level: Int, isAllMic: Boolean = false,
        isHonorStreaming: Boolean = false
    ): TorlaTecItem? {
        Logger.info(
            TAG,
            ("getTorlaTecItemByUid called with sendUid = " + sendUid + " receiveUid=" + receiverUid
                    + " count=" + giftCount + " propsId=" + giftId + " ")
        )
        // Only low-level, non-all-mic events can reuse a busy slot; every other event returns null
        // here and goes to a queue. Idle slots are skipped, and the first busy slot that
        // TorlaTecHelper matches is returned.
        if (level <= 0 && !isAllMic) {
            for (item in torlaTecItems.orEmpty()) {
                Logger.info(TAG, "getTorlaTecItemByUid =>" + item)
                if (item.isIdle) {
                    continue
                }

                if (TorlaTecHelper.matchesStreamInfo(
                        item.bean,
                        item.level,
                        sendUid,
                        receiverUid,
                        giftCount,
                        giftId,
                        level,
                        isHonorStreaming
                    )
                ) {
                    return item
                }
            }
        }
        return null
    }

    /**
     * Returns null when every slot is busy or the slots were never created.
     */
    private fun findIdleTorlaTecItem(): TorlaTecItem? {
        // idx counts the busy slots before the first idle one. posIdx is set to idx + 1 so it
        // stays 1-based, matching initTorlaTecItems and the position passed to onAnimationEnd.
        var torlaTecItem: TorlaTecItem? = null
        var idx = 0
        for (item in torlaTecItems.orEmpty()) {
            if (!item.isIdle) {
                idx++
                continue
            }
            Logger.info(TAG, idx.toString() + " idleTorlaTecGroove")
            torlaTecItem = item
            item.setPosIdx(idx + 1)
            break
        }
        return torlaTecItem
    }

    private fun enqueue(
        item: TorlaTecQueueItem,
        level: Int,
        comboHits: Int,
        linkedHashMap: MutableMap<String, TorlaTecQueueItem>
    ) {
        val key = buildStreamKey(item, level, comboHits)
        Logger.debug(TAG, "joinQueue with name " + item.bean.giftInfo?.name + " key:" + key)
        //队列里无该item,则直接添加即可
        if (!linkedHashMap.containsKey(key)) {
            // The size check runs before the put, so a map holding 2000 entries still accepts one
            // more and reaches 2001. Beyond that, new keys are dropped with only a debug log,
            // while existing keys still merge.
            if (linkedHashMap.size > 2000) {
                Logger.debug(TAG, "over maxSize")
            } else {
                linkedHashMap.put(key,item)
            }
        } else {
            //队列里已存在该item,做累加操作，并把该item换成最新的bean
            val oldItem = linkedHashMap[key]!!
            // On a repeated key, the newer item replaces the old one but takes the old count plus
            // one, so an old count of 2 becomes 3. A LinkedHashMap keeps a re-put key in its
            // original position, so the merged entry keeps its place in line.
            val count = oldItem.count + 1
            linkedHashMap.put(key,item)
            linkedHashMap[key]?.count = count
        }
    }

    /**
     * Returns false only for a null item. Otherwise the item always goes to enqueue and true is
     * returned, even when enqueue dropped it for size.
     */
    private fun addToQueue(isSelf: Boolean, level: Int, comboHits: Int, item: TorlaTecQueueItem?): Boolean {
        if (item == null) {
            return false
        }
        val streamQueue: MutableMap<String, TorlaTecQueueItem>
        if (isSelf) {
            if (level > 0) {
                Logger.info(TAG, "join mSelfHighPriorityLinkedList")
                streamQueue = selfHighPriorityQueue
            } else {
                Logger.info(TAG, "join mSelfLowPriorityLinkHashMap")
                streamQueue = selfLowPriorityQueue
            }
        } else if (level > 0) {
            Logger.info(TAG, "join mOtherHighPriorityLinkedList")
            streamQueue = otherHighPriorityQueue
        } else {
            Logger.info(TAG, "join mOtherLowPriorityLinkHashMap")
            streamQueue = otherLowPriorityQueue
        }
        enqueue(item, level, comboHits, streamQueue)
        return true
    }

    private fun putLevelPrices(config: List<GiftInfo.GiftEffect>) {
        for (effect in config) {
            levelPriceMap[effect.level] = effect.levelPrice
        }
    }

    /**
     * Each later queue is tried only if the earlier ones gave nothing. A non-empty map can still
     * yield null when all of its entries are already polled, and the search then moves on to the
     * next map.
     */
    private fun pollNextItem(): TorlaTecQueueItem? {
        var nextItem: TorlaTecQueueItem? = null
        if (selfHighPriorityQueue.isNotEmpty()) {
            Logger.info(TAG, "poll mSelfHighPriorityLinkedList")
            nextItem = pollFromMap(selfHighPriorityQueue)
        }

        if (selfLowPriorityQueue.isNotEmpty() && nextItem == null) {
            Logger.info(TAG, "poll mSelfLowPriorityLinkHashMap")
            nextItem = pollFromMap(selfLowPriorityQueue)
        }

        if (otherHighPriorityQueue.isNotEmpty() && nextItem == null) {
            Logger.info(TAG, "poll mOtherHighPriorityLinkedList")
            nextItem = pollFromMap(otherHighPriorityQueue)
        }

        if (otherLowPriorityQueue.isNotEmpty() && nextItem == null) {
            Logger.info(TAG, "poll mOtherLowPriorityLinkHashMap")
            nextItem = pollFromMap(otherLowPriorityQueue)
        }
        return nextItem
    }

    /**
     * Returns the first entry in insertion order whose polled flag is false, marks it polled and
     * stamps its map key on it so the slot can report that key back in onAnimationEnd. Returns
     * null when every entry is already polled.
     */
    private fun pollFromMap(queueMap: MutableMap<String, TorlaTecQueueItem>): TorlaTecQueueItem? {
        if (queueMap.isNotEmpty()) {
            val iterator: MutableIterator<*> = queueMap.entries.iterator()
            var key: String?
            var value: TorlaTecQueueItem
            do {
                if (!iterator.hasNext()) {
                    return null
                }

                val entry = iterator.next() as Map.Entry<*, *>
                key = entry.key as String
                value = entry.value as TorlaTecQueueItem
            } while (value.polled)

            value.polled = true
            value.key = key
            return value
        }
        return null
    }

    private fun shouldHonorStreaming(honorRequested: Boolean, level: Int): Boolean {
        // Honor style is kept only when it was requested and the level is 5 through 8 inclusive;
        // for example, a request at level 9 returns false.
        return honorRequested && level in HONOR_LEVEL_MIN..HONOR_LEVEL_MAX
    }

    /**
     * A calculator set through setLevelCalculator fully overrides the scan below.
     */
    private fun calculateLevel(config: List<GiftInfo.GiftEffect>, totalPrice: Long): Int {
        val calculator = levelCalculator
        if (calculator != null) {
            return calculator(config, totalPrice)
        }

        // Effects are sorted by level ascending and scanned from the highest level down, and the
        // first effect whose threshold is at or below the total price wins. Example: level 1 at
        // threshold 100 and level 2 at threshold 500 with price 300 gives level 1. A price of 50,
        // or any price of zero or less, gives DEFAULT_LEVEL 0.
        val sortedEffects = config.sortedWith(object : Comparator<GiftInfo.GiftEffect> {
            override fun compare(o1: GiftInfo.GiftEffect, o2: GiftInfo.GiftEffect): Int {
                return compareValues<Int>(o1.level, o2.level)
            }
        })

        if (totalPrice > 0) {
            var i = sortedEffects.size - 1
            while (i >= 0) {
                val it = sortedEffects.get(i)
                if (totalPrice >= it.threshold) {
                    return it.level
                }
                i--
            }
        }

        return DEFAULT_LEVEL
    }

    fun getLevelCalculator(): ((List<GiftInfo.GiftEffect>, Long) -> Int)? {
        return this.levelCalculator
    }

    /**
     * Replaces the slot list with two fresh slots numbered 1 and 2; this number is the position
     * that onAnimationEnd matches on.
     */
    fun initTorlaTecItems() {
        torlaTecItems = ArrayList()
        var i = 0
        while (i < 2) {
            val torlaTecItem = TorlaTecItem()
            torlaTecItem.setPosIdx(i + 1)
            torlaTecItems?.add(torlaTecItem)
            i++
        }
    }

    /**
     * Releases every slot, empties all four queues and drops any custom level calculator. The slot
     * list itself and levelPriceMap are kept.
     */
    fun onDispose() {
        var i = 0
        for (torlaTecItem in torlaTecItems.orEmpty()) {
            Logger.info(TAG, i.toString() + " torlaTecItem onDispose")
            torlaTecItem.release()
            i++
        }
        this.clearQueues()
        this.levelCalculator = null
    }

    /**
     * Synchronized on the manager instance, so only one traversal runs at a time.
     */
    @Synchronized
    fun traverseTorlaTec() {
        while (true) {
            val shieldDarts = DartsApi.getDartsNullable(BannerShieldDarts::class.java) as? BannerShieldDarts
            // While the shield's slight mode is on, entries are polled without being shown. Each
            // poll marks one entry polled, so the loop ends once every queued entry is marked, and
            // those entries are not offered again.
            if (shieldDarts != null && shieldDarts.isShieldSlight()) {
                if (pollNextItem() == null) {
                    break
                }
                Logger.debug(TAG, "onTraverseTorlaTec 【屏蔽礼物动效开关，跳过已排队流光】")
                continue
            }

            // Outside shield mode the loop body runs once. At most one idle slot is filled per
            // call, and the method returns when no slot is idle or no entry is waiting.
            val torlaTecItem = findIdleTorlaTecItem()
            if (torlaTecItem != null) {
                val queueItem = pollNextItem()
                if (queueItem != null) {
                    torlaTecItem.setIdle(false)
                    val giftBean = queueItem.bean.giftInfo
                    // Price and level are recomputed from the bean the same way as in
                    // putTorlaTecQueue. A missing gift prices at 0, and a missing effect list
                    // leaves the slot's previous level in place.
                    val price =
                        ((if (giftBean != null) getPricingValue(giftBean) else 0L) * queueItem.bean.getCount())
                    val effectList = queueItem.bean.giftInfo?.effectList
                    val level = if (effectList != null) calculateLevel(effectList, price) else null
                    if (level != null) {
                        Logger.debug(TAG, "onTraverseTorlaTec called lightItem level : " + level)
                        torlaTecItem.setLevel(level)
                    }
                    // The count carries how many identical events enqueue merged into this entry,
                    // and the key lets onAnimationEnd remove the entry later.
                    torlaTecItem.setCount(queueItem.count)
                    torlaTecItem.key = queueItem.key
                    torlaTecItem.setSenderUid(queueItem.bean.getSenderuid())
                    torlaTecItem.setPriority(queueItem.priority)
                    // The price is set only when levelPriceMap holds a value for this level;
                    // otherwise the slot keeps its previous price.
                    val amount3 = if (level != null) levelPriceMap.get(level) else null
                    if (amount3 != null) {
                        torlaTecItem.setPrice(amount3)
                    }
                    torlaTecItem.setBean(queueItem.bean)
                    torlaTecItem.start()
                    Logger.info(TAG, "lightItem start : " + torlaTecItem)
                } else {
                    Logger.warn(TAG, "pollTorlaTecQueueItem return null")
                    break
                }
                break
            } else {
                break
            }
        }
    }

    fun putTorlaTecQueue(info: StreamBroadInfoBean) {
        // Events sent by the logged-in user go to the self queues, which are polled ahead of all
        // others.
        val isSelf = LoginManager.getUid() == info.getSenderuid()
        //计算礼物价值
        val giftBean = info.giftInfo
        val price = (if (giftBean != null) getPricingValue(giftBean) else 0L) * info.count

        val effectList = info.giftInfo?.effectList

        // Level stays null when there is no gift info or no effect list. In that case nothing is
        // matched or queued, and no traversal runs.
        val level = if (effectList != null) calculateLevel(effectList, price) else null
        if (level != null) {
            // The bean's honor flag is overwritten with the checked result, so buildStreamKey,
            // findTorlaTecItem and the slot all see the same style. For example, a request at
            // level 6 stays true, while a request at level 3 becomes false.
            val honorRequested = info!!.isHonorStreaming
            val honorStreaming = shouldHonorStreaming(honorRequested, level)
            info.isHonorStreaming = honorStreaming
            val styleName = TorlaTecHelper.getStreamTypeName(info.isHonorStreaming)
            Logger.debug(
                TAG,
                "putTorlaTecQueue propsId=" + info.propsId +
                        " level=" + level + " honorRequested=" + honorRequested +
                        " style=" + styleName
            )
        }

        // When GiftUtils says the gift forbids a default stream, level-zero events are dropped
        // before their level prices are stored.
        if (level != null && level == 0) {
            val giftParam = info.giftInfo
            if (giftParam != null && GiftUtils.forbidsDefaultStream(giftParam)) {
                Logger.debug(TAG, "#流光#不显示0等级流光，gift=" + info.giftInfo?.appId)
                return
            }
        }

        if (effectList != null) {
            //保存该礼物每一个等级所对应的额定价值
            putLevelPrices(effectList)
        }

        val torlaTecQueueItem =
            if (level != null) createQueueItem(isSelf, level, info) else null
        val isAllMic = torlaTecQueueItem?.bean?.isAllMic == true
        //根据用户id寻找未空闲的光圈
        val torlaTecItem = if (level != null) {
            findTorlaTecItem(
                sendUid = info.getSenderuid(),
                receiverUid = info.getRecveruid(),
                giftCount = info.count,
                giftId = info.propsId,
                level = level,
                isAllMic = isAllMic,
                isHonorStreaming = info.isHonorStreaming
            )
        } else null
        // A busy slot already showing this low-level stream only gets updatePriorityTimes; no
        // entry is queued and no traversal runs.
        if (torlaTecItem != null) {
            Logger.info(TAG, "stream light is level 1 , to update low PriorityTimes")
            torlaTecItem.updatePriorityTimes()
        } else {
            // Combo hits only affect the keys of high-level and all-mic events. A successful join
            // immediately tries to start an entry on an idle slot.
            val coreHits = getComboHitsOrOne(bean = info)
            val joinResult =
                if (level != null) addToQueue(isSelf, level, coreHits, torlaTecQueueItem) else null
            if (joinResult == true) {
                Logger.info(TAG, "stream light has joinQueue,to traverse Stream light 吞吞吐吐拖拖拖")
                this.traverseTorlaTec()
            }
        }
    }

    /**
     * Empties all four queues. Slots already animating keep running, and their later
     * onAnimationEnd finds no key to remove.
     */
    fun clearQueues() {
        if (!selfLowPriorityQueue.isEmpty()) {
            selfLowPriorityQueue.clear()
        }
        if (!selfHighPriorityQueue.isEmpty()) {
            selfHighPriorityQueue.clear()
        }
        if (!otherLowPriorityQueue.isEmpty()) {
            otherLowPriorityQueue.clear()
        }
        if (!otherHighPriorityQueue.isEmpty()) {
            otherHighPriorityQueue.clear()
        }
    }

    /**
     * Finds the slot at the given 1-based position and removes its key from a queue chosen the
     * same way as in addToQueue: sender against the logged-in uid, and level above zero or not. It
     * then records isRunning on the slot. Only the first matching slot is handled, and an unknown
     * position does nothing.
     */
    fun onAnimationEnd(position: Int, isRunning: Boolean) {
        Logger.info(TAG, " animatioin level 1 is end")
        for (item in torlaTecItems.orEmpty()) {
            if (item.posIdx != position) {
                continue
            }

            val key = item.key
            Logger.debug(TAG, "runningState called will remove Key:" + key)
            if (item.senderUid == LoginManager.getUid()) {
                if (item.level <= 0) {
                    if (selfLowPriorityQueue.containsKey(key)) {
                        Logger.info(TAG, "remove mSelfLowPriorityLinkHashMap")
                        selfLowPriorityQueue.remove(key)
                    }
                } else {
                    if (selfHighPriorityQueue.containsKey(key)) {
                        Logger.info(TAG, "remove mSelfHighPriorityLinkedList")
                        selfHighPriorityQueue.remove(key)
                    }
                }
            } else {
                if (item.level <= 0) {
                    if (otherLowPriorityQueue.containsKey(key)) {
                        Logger.info(TAG, "remove mOtherLowPriorityLinkHashMap")
                        otherLowPriorityQueue.remove(key)
                    }
                } else {
                    if (otherHighPriorityQueue.containsKey(key)) {
                        Logger.info(TAG, "remove mOtherHighPriorityLinkedList")
                        otherHighPriorityQueue.remove(key)
                    }
                }
            }

            item.isAnimating = isRunning
            break
        }
    }

    /**
     * Passing null restores the built-in threshold scan in calculateLevel.
     */
    fun setLevelCalculator(calculator: ((List<GiftInfo.GiftEffect>, Long) -> Int)?) {
        this.levelCalculator = calculator
    }

    companion object {
        const val TAG = "TorlaTecManager"
        const val DEFAULT_LEVEL = 0
        private const val HONOR_LEVEL_MIN = 5
        private const val HONOR_LEVEL_MAX = 8
        /**
         * Created lazily by getOrCreateInstance on first use and reused after that.
         */
        private var instance: TorlaTecManager? = null
        private fun getOrCreateInstance(): TorlaTecManager {
            return instance ?: TorlaTecManager().also { instance = it }
        }

        fun getInstance(): TorlaTecManager {
            return getOrCreateInstance()
        }
    }
}
