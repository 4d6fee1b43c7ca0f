/*
 * Subscribes to three server push streams through SmartFlyper, parses each JSON payload on
 * YYTaskExecutor's cached executor, and hands the result to registered callbacks through
 * YYTaskExecutor.post. Each register method opens its stream's subscription only while the stored
 * id is null, then appends the listener, so later broadcasts fan out to every listener registered
 * so far. Posted notifications are tracked in pendingTasks so that unregisterAllListeners can pull
 * any not yet run, clear all listeners and drop the three subscriptions. After that, registering
 * again subscribes afresh.
 */
package com.yy.mobile.plugin.fennero.darepunishment.internal

import punishment.PunishmentEffect as PunishEffect
import punishment.broadcast.PunishmentBroadcast as PunishBroadcastApi
import androidx.annotation.Keep
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.core.yyp.smart.SmartObserver
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.LogUtil
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * 真心话大冒险 - 基于 proto 服务的惩罚广播仓库
 *
 * 通过 SmartFlyper 框架接收后台惩罚广播，解析后转发给监听器。
 */
internal class TruthOrDareProtoRepo : PunishListenerRegistry {
    private val tag = "TruthOrDare_ProtoRepo"

    /**
     * Ids returned by SmartFlyper for each subscription; null means not subscribed, and
     * unregisterAllListeners resets them to null.
     */
    private var punishSubscription: String? = null
    private var deductPunishDurationSubscription: String? = null
    private var roomPunishSubscription: String? = null

    /** 待切回主线程执行的任务，清空时移除 */
    private val pendingTasks = ConcurrentLinkedQueue<Runnable>()

    /**
     * Plain, unsynchronized lists; the notifiers iterate a toList() copy, so a callback that
     * registers or unregisters mid-loop does not disturb the iteration. Callback argument order is
     * receiverUid, effectUrl, challengeType, challengeContent, remainingSeconds.
     */
    private val punishListeners = mutableListOf<(Long, String, String, String, Long) -> Unit>()
    private val deductPunishDurationListeners = mutableListOf<(Long, Long) -> Unit>()
    private val roomPunishListeners = mutableListOf<(List<PunishEffect>) -> Unit>()

    override fun registerPunishListener(listener: (receiverUid: Long, effectUrl: String, challengeType: String, challengeContent: String, remainingSeconds: Long) -> Unit) {
        if (punishSubscription == null) {
            LogUtil.i(tag, "registerPunishListener")
            punishSubscription = SmartFlyper.getService()
                .create(PunishBroadcastApi::class.java)
                .punishBroadcast(object : SmartObserver<String>() {
                    override fun onNext(t: String?) {
                        handleBroadcast(t, "PunishBroadcast", ::parsePunish, ::notifyPunish)
                    }
                })
        }
        // No duplicate check: adding the same lambda twice makes it fire twice per broadcast.
        punishListeners.add(listener)
    }

    override fun registerDeductPunishDurationListener(listener: (receiverUid: Long, remainingSeconds: Long) -> Unit) {
        if (deductPunishDurationSubscription == null) {
            LogUtil.i(tag, "registerDeductPunishDurationListener")
            deductPunishDurationSubscription = SmartFlyper.getService()
                .create(PunishBroadcastApi::class.java)
                .deductPunishDurationBroadcast(object : SmartObserver<String>() {
                    override fun onNext(t: String?) {
                        handleBroadcast(t, "DeductPunishDurationBroadcast", ::parseDeductPunishDuration, ::notifyDeductPunishDuration)
                    }
                })
        }
        deductPunishDurationListeners.add(listener)
    }

    override fun registerRoomPunishListener(listener: (states: List<PunishEffect>) -> Unit) {
        if (roomPunishSubscription == null) {
            LogUtil.i(tag, "registerRoomPunishListener")
            roomPunishSubscription = SmartFlyper.getService()
                .create(PunishBroadcastApi::class.java)
                .roomPunishBroadcast(object : SmartObserver<String>() {
                    override fun onNext(t: String?) {
                        handleBroadcast(t, "RoomPunishBroadcast", ::parseRoomPunish, ::notifyRoomPunish)
                    }
                })
        }
        roomPunishListeners.add(listener)
    }

    /**
     * 统一处理 broadcast onNext：空校验 -> 后台解析 -> 解析成功则回主线程触发监听器
     *
     * @param json 广播原始 JSON，null/空则跳过
     * @param broadcastName 广播名（用于日志）
     * @param parser 在后台线程解析 JSON，返回非 null 才会回调
     * @param notifier 在主线程执行的通知逻辑
     */
    private fun <T : Any> handleBroadcast(json: String?, broadcastName: String, parser: (String) -> T?, notifier: (T) -> Unit) {
        LogUtil.d(tag, "$broadcastName onNext: $json")
        // Null or empty payloads return before anything is scheduled, so nothing is parsed or
        // posted.
        if (json.isNullOrEmpty()) return
        // Parsing runs off the broadcast callback thread. A null parser result posts nothing, and
        // any exception is logged, dropping only that one broadcast.
        YYTaskExecutor.executeCached {
            try {
                parser(json)?.let { parsed -> postNotifyToMain { notifier(parsed) } }
            } catch (e: Exception) {
                LogUtil.e(tag, "$broadcastName parse error", e)
            }
        }
    }

    private fun parsePunish(json: String): PunishBroadcast? {
        val obj = JsonParser.fromJson(json, PunishBroadcast::class.java)
        // A receiverUid of 0 is rejected. This is also the field's initial value, so a payload
        // without the key is dropped too.
        if (obj == null || obj.receiverUid == 0L) {
            LogUtil.d(tag, "PunishBroadcast skip: receiverUid is 0")
            return null
        }
        return obj
    }

    private fun parseDeductPunishDuration(json: String): DeductPunishDurationBroadcast? {
        val obj = JsonParser.fromJson(json, DeductPunishDurationBroadcast::class.java)
        if (obj == null || obj.receiverUid == 0L) {
            LogUtil.d(tag, "DeductPunishDurationBroadcast skip: receiverUid is 0")
            return null
        }
        return obj
    }

    private fun parseRoomPunish(json: String): List<PunishEffect>? {
        val obj = JsonParser.fromJson(json, RoomPunishBroadcast::class.java)
        // punishState wins whenever it is non-null. An empty punishState array therefore skips the
        // broadcast even if punishStates has entries.
        val states = obj?.punishState ?: obj?.punishStates
        if (states.isNullOrEmpty()) {
            LogUtil.d(tag, "RoomPunishBroadcast skip: punishState is empty")
            return null
        }
        // Keeps only entries with a nonzero uid and remainingSeconds above 0. For example,
        // [(5,30),(0,10),(7,0)] yields one PunishEffect, for uid 5. If every entry is filtered
        // out, the empty list is still non-null and is delivered.
        return states.mapNotNull { s ->
            if (s.uid != 0L && s.remainingSeconds > 0) PunishEffect(s.uid, s.remainingSeconds, s.effectUrl) else null
        }
    }

    private fun notifyPunish(data: PunishBroadcast) {
        punishListeners.toList().forEach { it(data.receiverUid, data.effectUrl, data.challengeType, data.challengeContent, data.remainingSeconds) }
    }

    private fun notifyDeductPunishDuration(data: DeductPunishDurationBroadcast) {
        deductPunishDurationListeners.toList().forEach { it(data.receiverUid, data.remainingSeconds) }
    }

    private fun notifyRoomPunish(states: List<PunishEffect>) {
        roomPunishListeners.toList().forEach { it(states) }
    }

    private fun postNotifyToMain(notifier: () -> Unit) {
        // One instance is both queued and posted, so the same reference can later be removed from
        // pendingTasks and from the executor.
        val task = PostNotifyTask(notifier)
        pendingTasks.add(task)
        YYTaskExecutor.post(task)
    }

    private inner class PostNotifyTask(private val notifier: () -> Unit) : Runnable {
        override fun run() {
            try {
                notifier()
            } finally {
                // In finally so the task leaves pendingTasks even when a listener throws.
                pendingTasks.remove(this)
            }
        }
    }

    /**
     * Listeners are cleared first, so a notification already running or posted later sees empty
     * lists. A parse still in flight can post after this, but its notify loop finds no listeners
     * unless new ones were registered.
     */
    override fun unregisterAllListeners() {
        LogUtil.i(tag, "unregisterAllListeners")
        punishListeners.clear()
        deductPunishDurationListeners.clear()
        roomPunishListeners.clear()

        // Withdraws posted notifications that have not started; the queue is then emptied.
        pendingTasks.forEach { YYTaskExecutor.removeRunTask(it) }
        pendingTasks.clear()

        punishSubscription?.let { SmartFlyper.getService().removeBroadCast(it) }
        deductPunishDurationSubscription?.let { SmartFlyper.getService().removeBroadCast(it) }
        roomPunishSubscription?.let { SmartFlyper.getService().removeBroadCast(it) }

        // Nulling the ids makes the next register call create a new subscription.
        punishSubscription = null
        deductPunishDurationSubscription = null
        roomPunishSubscription = null
    }

    @Keep
    private class PunishBroadcast {
        /**
         * Defaults apply when a key is missing from the JSON.
         */
        var receiverUid: Long = 0
        var remainingSeconds: Long = 0
        var effectUrl: String = ""
        var challengeType: String = ""
        var challengeContent: String = ""
    }

    @Keep
    private class DeductPunishDurationBroadcast {
        var receiverUid: Long = 0
        var remainingSeconds: Long = 0
    }

    /** punishState 数组 */
    @Keep
    private class RoomPunishBroadcast {
        /** 接口返回的 punishState 数组 */
        var punishState: List<RoomPunishState>? = null
        /** 兼容 punishStates 字段名 */
        var punishStates: List<RoomPunishState>? = null
    }

    /**
     * One entry of the room array; uid and remainingSeconds are filtered in parseRoomPunish before
     * conversion.
     */
    @Keep
    private class RoomPunishState {
        var uid: Long = 0
        var remainingSeconds: Long = 0
        var effectUrl: String = ""
    }
}
