package com.yy.mobile.plugin.fennero.ui.components.welnonia

import android.os.SystemClock

/**
 * UI Ready Gate
 *
 * 用于控制数据在 UI 未就绪时的暂存与延迟发射。
 * - 未就绪：[onShow] 将数据暂存起来。
 * - 就绪：[onUiReady] 将有效时间内的数据按顺序通过 [emit] 发射。
 * - 复位：[onUiUnready] 标记未就绪并清空所有数据。
 *
 * @param expireMillis 数据的最大存活时间，超过该时间的数据被丢弃。
 * @param clock        时间提供者，用于过期判断。
 * @param emit         数据发射回调。
 */
class UiReadyGate<T>(
    private val expireMillis: Long = 30_000,
    private val clock: () -> Long = { SystemClock.elapsedRealtime() },
    private val emit: (T) -> Unit
) {
    private val lock = Object()
    private var isUiReady = false
    private val pending = ArrayDeque<Pair<T, Long>>()

    /** 外部调用：有数据到来时 */
    fun onShow(item: T) {
        val doEmitImmediately = synchronized(lock) {
            if (isUiReady) {
                // 已就绪 → 直接发射
                true
            } else {
                // 未就绪 → 暂存
                pending.addLast(item to clock())
                false
            }
        }
        // Emit outside the lock so the callback never runs while holding it, which keeps a
        // re-entrant call from blocking other threads.
        if (doEmitImmediately) {
            emit(item)
        }
    }

    /**
     * 外部调用：UI 就绪时
     *
     * 1. 将就绪标志置为 true
     * 2. 丢弃过期数据
     * 3. 按暂存顺序发射剩余数据
     */
    fun onUiReady() {
        val ready = synchronized(lock) {
            isUiReady = true
            val now = clock()
            val readyList = ArrayList<T>(pending.size)
            while (pending.isNotEmpty()) {
                val (data, time) = pending.removeFirst()
                // An item exactly expireMillis old is still kept: stored at 1_000, ready at
                // 31_000, with 30_000 gives 30_000 <= 30_000.
                if (now - time <= expireMillis) {
                    readyList.add(data)
                }
            }
            readyList
        }

        ready.forEach { emit(it) }
    }

    /**
     * 外部调用：UI 重置
     *
     * 1. 将就绪标志置为 false
     * 2. 丢弃所有暂存数据
     */
    fun onUiUnready() {
        synchronized(lock) {
            isUiReady = false
            // Cleared items are dropped, never emitted, even after a later onUiReady.
            pending.clear()
        }
    }
}
