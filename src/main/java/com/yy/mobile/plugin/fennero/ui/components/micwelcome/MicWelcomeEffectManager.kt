/*
 * Receives mic welcome arrival events and drops any whose channel ids no longer match, whose
 * enter-show display is shielded or that come in a UGC room. Accepted events prefetch their
 * background URL and are enqueued as runnables with increasing sequence ids. When a runnable runs,
 * playEffects checks the channel again and then plays text effects alone, or a prepared background
 * together with the text effects, and calls taskQueue.playNext once they finish or are skipped.
 * The generation counter, raised by cancelAll, makes callbacks left over from earlier tasks do
 * nothing. The event source is created only by attachTextContainer and is removed by release.
 */
package com.yy.mobile.plugin.fennero.ui.components.micwelcome

import android.view.Choreographer
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.plugin.fennero.ui.CommonTaltaNia
import com.yy.mobile.plugin.fennero.ui.data.MicWelcomeEffectInfo
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import shield.ShieldConfigService
import user.ChannelInfoProvider

/**
 * 麦进特效编排管理器。
 *
 * 职责收敛为：取舍判断 + 任务调度，具体执行工作委派给下游组件。
 */
object MicWelcomeEffectManager : MicWelcomeEventSource.MicWelcomeArrivalListener {

    private const val TAG = "MicWelcomeEffectManager"

    // ========== 持有的下游组件 ==========

    private var bgPlayer: MicWelcomeBgPlayer? = null
    /**
     * Required to run any task; while null, each runnable logs a warning and moves on to the next
     * task.
     */
    private var textContainer: TextEffectContainer? = null

    /** 判断当前是否 UGC 房间；返回 true 时跳过入场特效 */
    private var ugcChecker: (() -> Boolean)? = null

    /**
     * Filled by onMicWelcomeArrival and emptied by cancelAll; each playEffects path that is not
     * stale calls playNext on it when it finishes.
     */
    private val taskQueue = CommonTaltaNia()

    // ========== 事件源（内部创建和保活） ==========

    private var watcher: MicWelcomeEventSource? = null

    /**
     * Incremented before each enqueue, so the first task gets id 1.
     */
    private val sequence = AtomicLong(0)

    // ========== Generation 机制 ==========

    /**
     * 自增世代号，用于在异步回调执行链上拦截过期任务。
     */
    @Volatile
    private var generation: Long = 0L

    // ========== FPS 统计 ==========

    @Volatile
    private var frameCount = 0
    /**
     * Start time of the current FPS window, read by reportFps.
     */
    @Volatile
    private var frameStartNanos = 0L
    /**
     * Keeps fpsFrameCallback posting itself; reportFps clears it to end the count.
     */
    @Volatile
    private var fpsTracking = false

    /**
     * Called once per task in playEffects, before playback begins; it resets the counter and
     * starts the per-frame chain.
     */
    private fun startFpsMonitor() {
        frameCount = 0
        frameStartNanos = System.nanoTime()
        fpsTracking = true
        Choreographer.getInstance().postFrameCallback(fpsFrameCallback)
    }

    /**
     * FPS is frames × 1000 / elapsed ms, e.g. 90 frames over 1500 ms gives 60; a window shorter
     * than 1 ms reports 0 and avoids dividing by zero.
     */
    private fun reportFps(uid: Long) {
        fpsTracking = false
        val durMs = (System.nanoTime() - frameStartNanos) / 1_000_000
        val fps = if (durMs > 0) frameCount * 1000L / durMs else 0L
        Logger.info(TAG, "perf fps uid=$uid frames=$frameCount dur=${durMs}ms fps=$fps")
    }

    /**
     * Re-posts itself on every frame while tracking is on; after reportFps clears the flag, the
     * next frame ends the chain without counting.
     */
    private val fpsFrameCallback: Choreographer.FrameCallback = Choreographer.FrameCallback { frameTimeNanos ->
        if (fpsTracking) {
            frameCount++
            Choreographer.getInstance().postFrameCallback(fpsFrameCallback)
        }
    }

    // ========== 绑定 / 解绑 ==========

    fun attachBgPlayer(player: MicWelcomeBgPlayer) {
        bgPlayer = player
    }

    /**
     * The default checker returns false, so no room is filtered as UGC. The event source is
     * created once and reused on later calls, with this object as its listener.
     */
    fun attachTextContainer(container: TextEffectContainer, ugcChecker: () -> Boolean = { false }) {
        textContainer = container
        this.ugcChecker = ugcChecker
        if (watcher == null) {
            watcher = MicWelcomeEventSource(this).apply { register() }
        }
    }

    fun clearBgPlayer() {
        bgPlayer = null
    }

    /**
     * Leaves the event source registered, so events are still enqueued; when they run, they skip
     * because textContainer is null.
     */
    fun detachTextContainer() {
        textContainer = null
        ugcChecker = null
    }

    /**
     * A later attachTextContainer creates and registers a new event source.
     */
    fun release() {
        watcher?.unregister()
        watcher = null
    }

    // ========== 场景清理 ==========

    fun cancelAll() {
        Logger.info(TAG, "clear")
        // Callbacks hold the generation value from the start of their task, so after this bump
        // every pending onReady, onFail and onComplete returns without calling playNext.
        generation++
        taskQueue.clear()
    }

    // ========== sid 校验 ==========

    private fun matchesCurrentSid(topSid: Long, subSid: Long): Boolean {
        // With no channel provider, every arrival and every queued task is treated as a channel
        // mismatch.
        val provider = DartsApi.getDartsNullable(ChannelInfoProvider::class.java) ?: return false
        return provider.currentTopSid == topSid && provider.currentSubSid == subSid
    }

    // ========== MicWelcomeArrivalListener 实现 ==========

    /**
     * 入场事件入队。
     *
     * 策略：只过滤「绝不应该执行」的情况 + 预拉取资源。
     *
     * 过滤点：
     * 1. sid 变化 — 频道已切换，任务无意义
     * 2. 入场展示被屏蔽
     * 3. UGC 房间
     */
    override fun onMicWelcomeArrival(uid: Long, topSid: Long, subSid: Long, info: MicWelcomeEffectInfo) {
        // 过滤 1: sid 变化 — 频道已切换，入场特效无意义
        if (!matchesCurrentSid(topSid, subSid)) {
            Logger.info(TAG, "arrival skip: sid mismatch uid=$uid topSid=$topSid subSid=$subSid")
            return
        }

        // 过滤 2: 入场展示被屏蔽 — 跳过入场特效不触发
        val welnoNiaShield = DartsApi.getDartsNullable(ShieldConfigService::class.java)
        if (welnoNiaShield?.isShieldEnterShow() == true) {
            Logger.info(TAG, "arrival skip: enter-show shielded uid=$uid")
            return
        }

        // 过滤 3: UGC 房间
        if (ugcChecker?.invoke() == true) {
            Logger.info(TAG, "arrival skip: UGC room uid=$uid")
            return
        }

        Logger.info(TAG, "arrival enqueue uid=$uid topSid=$topSid subSid=$subSid " +
            "appBgUrl=${info.appBgUrl}")

        // 预拉取 appBgUrl，减少播放时的等待
        info.appBgUrl?.takeIf { it.isNotBlank() }?.let { bgPlayer?.prefetch(it) }

        // The runnable captures the event data, so the checks in playEffects run against the ids
        // from the time of arrival.
        val runnable = buildRunnable(uid, topSid, subSid, info)
        taskQueue.enqueue(sequence.incrementAndGet(), runnable)
    }

    // ========== 执行逻辑 ==========

    private fun buildRunnable(uid: Long, topSid: Long, subSid: Long, info: MicWelcomeEffectInfo): Runnable {
        return Runnable {
            // Argument order differs from buildRunnable: the channel ids come first here.
            playEffects(topSid, subSid, uid, info)
        }
    }

    private fun playEffects(topSid: Long, subSid: Long, uid: Long, info: MicWelcomeEffectInfo) {
        // Snapshot compared inside every asynchronous callback to detect a cancelAll made in
        // between.
        val taskGeneration = generation

        // The channel can change while the task waits in the queue, so the check from arrival is
        // repeated.
        if (!matchesCurrentSid(topSid, subSid)) {
            Logger.info(TAG, "runnable skip: sid changed before execute uid=$uid")
            taskQueue.playNext()
            return
        }

        val container = textContainer ?: run {
            Logger.warn(TAG, "runnable skip: textContainer not attached uid=$uid")
            taskQueue.playNext()
            return
        }

        // Baselines for the duration and heap log; heap is in KB, truncated by integer division.
        val t0 = System.currentTimeMillis()
        val rt = Runtime.getRuntime()
        val heap0 = (rt.totalMemory() - rt.freeMemory()) / 1024
        Logger.info(TAG, "perf start uid=$uid heap=${heap0}KB")
        startFpsMonitor()

        val appBgUrl = info.appBgUrl

        // appBgUrl 为空：不播背景，只播文字
        if (appBgUrl.isNullOrEmpty()) {
            Logger.info(TAG, "appBgUrl empty, text-only uid=$uid")
            // A null seatEffects list is played as empty, which still relies on the container
            // calling onComplete.
            container.play(info.seatEffects ?: emptyList(), object : EffectCallback {
                override fun onComplete() {
                    if (generation != taskGeneration) {
                        Logger.info(TAG, "text-only onComplete skip: stale generation uid=$uid")
                        return
                    }
                    val dur = System.currentTimeMillis() - t0
                    val heap = (rt.totalMemory() - rt.freeMemory()) / 1024
                    Logger.info(TAG, "perf done (text-only) uid=$uid dur=${dur}ms heap=${heap}KB delta=${heap - heap0}KB")
                    reportFps(uid)
                    // Stop and advance are posted to the main thread, and the generation is
                    // checked again because cancelAll may run before the post executes.
                    YYTaskExecutor.postToMainThread {
                        if (generation != taskGeneration) {
                            Logger.info(TAG, "text-only next skip: stale generation uid=$uid")
                            return@postToMainThread
                        }
                        container.stop()
                        taskQueue.playNext()
                    }
                }
            })
            return
        }

        // appBgUrl 存在：异步 prepare 背景
        val player = bgPlayer ?: run {
            // FPS is reported here because startFpsMonitor has already started counting for this
            // task.
            Logger.warn(TAG, "runnable skip: bgPlayer null but appBgUrl present uid=$uid")
            reportFps(uid)
            taskQueue.playNext()
            return
        }

        // Preparation is asynchronous; onReady receives a local file path that startPlay needs.
        player.prepare(appBgUrl,
            onReady = { localPath ->
                YYTaskExecutor.postToMainThread {
                    if (generation != taskGeneration) {
                        Logger.info(TAG, "onReady skip: stale generation uid=$uid")
                        return@postToMainThread
                    }

                    // The channel may change while the background downloads, so it is checked a
                    // third time.
                    if (!matchesCurrentSid(topSid, subSid)) {
                        Logger.info(TAG, "onReady skip: sid changed after prepare uid=$uid")
                        reportFps(uid)
                        taskQueue.playNext()
                        return@postToMainThread
                    }

                    // Background and text share one callback, so the cleanup runs only on the
                    // second completion: the first call leaves 1 and the second reaches 0. The
                    // queue advances only after both report completion.
                    val remaining = AtomicInteger(2)
                    val onEffectComplete = object : EffectCallback {
                        override fun onComplete() {
                            // decrementAndGet is atomic, so exactly one of the two calls sees
                            // zero.
                            if (remaining.decrementAndGet() == 0) {
                                val dur = System.currentTimeMillis() - t0
                                val heap = (rt.totalMemory() - rt.freeMemory()) / 1024
                                Logger.info(TAG, "perf done uid=$uid dur=${dur}ms heap=${heap}KB delta=${heap - heap0}KB")
                                reportFps(uid)
                                Logger.info(TAG, "both effects done uid=$uid")
                                YYTaskExecutor.postToMainThread {
                                    if (generation != taskGeneration) {
                                        Logger.info(TAG, "both done skip: stale generation uid=$uid")
                                        return@postToMainThread
                                    }
                                    // Both players are stopped before the next task starts, so it
                                    // begins from hidden views.
                                    player.stop()
                                    container.stop()
                                    taskQueue.playNext()
                                }
                            }
                        }
                    }
                    // Both effects are started in the same main-thread task, so their timing and
                    // the perf counters start together.
                    player.startPlay(localPath, onEffectComplete)
                    container.play(info.seatEffects ?: emptyList(), onEffectComplete)
                }
            },
            onFail = {
                Logger.warn(TAG, "prepare failed, skip uid=$uid")
                YYTaskExecutor.postToMainThread {
                    // Unlike onReady, this path does not recheck the channel; it only reports FPS
                    // and advances.
                    if (generation != taskGeneration) {
                        Logger.info(TAG, "onFail skip: stale generation uid=$uid")
                        return@postToMainThread
                    }
                    reportFps(uid)
                    taskQueue.playNext()
                }
            })
    }
}
