/*
 * Holds a live session, a publish bridge, a coroutine scope and a BizApi factory keyed by sub and
 * top channel ids. Its start and stop calls only flip a started flag.
 */
package com.yy.dreamer.plugin.liveanchorapi.apiimpl

import com.yy.dreamer.plugin.liveanchorapi.BizApi
import com.yy.dreamer.plugin.liveanchorapi.LiveAnchorSession
import com.yy.dreamer.plugin.liveanchorapi.PublishBridge
import kotlinx.coroutines.CoroutineScope

/**
 * 直播会话守护
 */
class LiveSessionGuard(
    private val liveContext: LiveAnchorSession,
    private val publishBridge: PublishBridge,
    private val scope: CoroutineScope,
    private val bizApiFactory: (subsid: Int, topSid: Int) -> BizApi
) {

    /**
     * A repeated start or stop in the same state returns early, so both calls are idempotent.
     */
    private var started = false

    /**
     * 标记会话已启动
     */
    fun start() {
        if (started) return
        started = true
    }

    /**
     * 标记会话已停止
     */
    fun stop() {
        if (!started) return
        started = false
    }
}
