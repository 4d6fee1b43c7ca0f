/*
 * Starts and restarts an anchor's live stream, and turns the engine's asynchronous publish
 * callbacks into one suspend result. For video, publish and republish each create a
 * CompletableDeferred and wrap the engine's current TraceApi in a DeferredTraceCallback that
 * completes it. They inject that wrapper with a BizApi into MelveTecEngine, add the live
 * component, then call initLive and startPublish and wait up to TIMEOUT_MS. Overlapping calls
 * stack wrappers; each forwards every callback to the one below it. Once a result arrives, a
 * wrapper hands the engine back to the nearest still-waiting wrapper or the base callback.
 * currentLiveType, set by publish and cleared by stopPublish, decides whether onResume restarts
 * the stream.
 */
package com.yy.dreamer.plugin.liveanchorapi.apiimpl

import com.yy.dreamer.plugin.liveanchorapi.BizApi
import com.yy.dreamer.plugin.liveanchorapi.LiveAnchorSession
import com.yy.dreamer.plugin.liveanchorapi.LiveComponentHost
import com.yy.dreamer.plugin.liveanchorapi.LiveType
import com.yy.dreamer.plugin.liveanchorapi.MelveTecEngine
import com.yy.dreamer.plugin.liveanchorapi.PublishBridge
import com.yy.dreamer.plugin.liveanchorapi.SeatResult
import com.yy.dreamer.plugin.liveanchorapi.TraceApi
import com.yy.mobile.util.log.Logger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 开播/复推：等待引擎推流回调结果，30s 超时
 * - AUDIO：只切换到语音布局，立即返回 Success
 * - VIDEO：注入包装后的 TraceApi，添加直播组件后 initLive + startPublish，等待推流结果
 * - 超时返回 Busy
 */
class LivePublishBridgeImpl(
    private val roomLiveBridge: LiveComponentHost,
) : PublishBridge {

    companion object {
        private const val TAG = "LivePublishBridgeImpl"
        private const val TIMEOUT_MS = 30_000L
    }

    /**
     * Set only by publish, not by republish, and cleared by stopPublish; onResume reads it.
     */
    private var currentLiveType: LiveType? = null

    override suspend fun publish(
        liveType: LiveType,
        liveContext: LiveAnchorSession,
    ): SeatResult {
        // Recorded before the audio branch, so audio sessions set it too, but onResume acts only
        // on VIDEO.
        currentLiveType = liveType
        Logger.info(TAG, "publish start, liveType=$liveType")

        if (liveType == LiveType.AUDIO) {
            // 语音模式：只切换 UI，不推流
            roomLiveBridge.switchToAudioLayout()
            Logger.info(TAG, "publish success (audio, layout switched)")
            return SeatResult.Success
        }

        // 视频模式：注入 TraceApi + BizApi → 切换布局 → 添加渲染 → 启动推流
        val deferred = CompletableDeferred<SeatResult>()
        // Built before inject, so the wrapper captures the engine's previous TraceApi as its
        // delegate rather than itself.
        val traceCallback = createTraceCallback(deferred)
        val bizApi = liveContext.buildController()

        MelveTecEngine.inject(traceCallback, bizApi)

        bizApi.setCurLiveMode(toLiveMode(liveType))

        // The preview is removed in every video case; only the layout switch is skipped in
        // same-screen PK mode.
        roomLiveBridge.removePreviewComponent()
        if (!roomLiveBridge.isSameScreenPkMode()) {
            roomLiveBridge.switchToVideoLayout()
        } else {
            Logger.info(TAG, "publish: skip switchToVideoLayout in same-screen PK mode")
        }
        roomLiveBridge.addLiveComponentSuspend()

        MelveTecEngine.initLive()
        Logger.info(TAG, "publish calling startPublish (video)")
        MelveTecEngine.startPublish()

        // withTimeoutOrNull yields null if no callback arrives within 30,000 ms, which maps to
        // Busy. Cancelling the deferred makes a late callback skip complete(). It also makes later
        // chain walks treat this wrapper as done.
        return withTimeoutOrNull(TIMEOUT_MS) { deferred.await() }
            .also { result ->
                if (result == null) {
                    Logger.warn(TAG, "publish timeout after ${TIMEOUT_MS}ms")
                    clearStateWhenTimeout()
                    deferred.cancel()
                }
            } ?: SeatResult.Busy
    }

    /**
     * 复推：先停止推流，再同 publish 一样注入回调并启动推流，但不切换布局。
     */
    override suspend fun republish(liveType: LiveType, bizApi: BizApi): SeatResult {
        Logger.info(TAG, "republish start, liveType=$liveType")

        // 语音模式：不重复推流，直接返回成功
        if (liveType == LiveType.AUDIO) {
            return SeatResult.Success
        }

        // Stops the running stream before injecting a new wrapper; unlike publish, it keeps the
        // layout and leaves currentLiveType untouched.
        MelveTecEngine.stopPublish()
        val deferred = CompletableDeferred<SeatResult>()
        val traceCallback = createTraceCallback(deferred)
        MelveTecEngine.inject(traceCallback, bizApi)
        bizApi.setCurLiveMode(toLiveMode(liveType))

        roomLiveBridge.addLiveComponentSuspend()

        MelveTecEngine.initLive()
        Logger.info(TAG, "republish calling startPublish")
        MelveTecEngine.startPublish()

        return withTimeoutOrNull(TIMEOUT_MS) { deferred.await() }
            .also { result ->
                if (result == null) {
                    Logger.warn(TAG, "republish timeout after ${TIMEOUT_MS}ms")
                    clearStateWhenTimeout()
                    deferred.cancel()
                }
            } ?: SeatResult.Busy
    }

    /**
     * Clearing the type first means a later onResume does nothing until publish runs again.
     */
    override fun stopPublish() {
        Logger.info(TAG, "stopPublish")
        currentLiveType = null
        MelveTecEngine.stopPublish()
        MelveTecEngine.release()
    }

    /**
     * Restarts the stream for VIDEO without a new wrapper, so no result is awaited here.
     */
    override fun onResume() {
        Logger.info(TAG, "onResume currentLiveType=$currentLiveType")
        if (currentLiveType == LiveType.VIDEO) {
            Logger.info(TAG, "onResume: re-adding live component and republishing for VIDEO")
            roomLiveBridge.addLiveComponent()
            MelveTecEngine.startPublish()
        }
    }

    /**
     * 创建包装 TraceCallback：
     * 1) onPublishSuccess / onPublishFailed 完成 deferred → publish() 内的 await 拿到结果
     * 2) 委托全部回调给原有回调（onStartLive / onLiveInit / onLiveDeInit 等）
     * 3) 推流结果回调后，若引擎仍使用该回调，则恢复链上最近的未完成回调或原有回调；
     *    没有可恢复的回调或 bizApi 时释放引擎
     */
    private fun createTraceCallback(deferred: CompletableDeferred<SeatResult>): TraceApi {
        // 获取引擎当前的 traceApi
        val currentDelegate = MelveTecEngine.getTraceApi()
        Logger.debug(TAG, "createTraceCallback: head=${currentDelegate?.let { it.javaClass.simpleName }}")

        // 跳过已完成的 DeferredTraceCallback，找到第一个仍在等待的回调或原有回调作为 delegate
        var delegate: TraceApi? = currentDelegate
        // Example: head A (done) → B (waiting) → base. The loop stops at B, and the new wrapper
        // forwards to B. If every wrapper is done, it stops at the base callback or null.
        while (delegate is DeferredTraceCallback && delegate.isDeferredDone()) {
            delegate = delegate.getDelegate()
        }
        Logger.debug(TAG, "createTraceCallback: wrapping=${delegate?.let { it.javaClass.simpleName }}")
        return DeferredTraceCallback(delegate, deferred)
    }

    /**
     * 超时时不做清理，仅记录日志。
     */
    private fun clearStateWhenTimeout() {
        Logger.info(TAG, "clearStateWhenTimeout ignore..")
    }

    /**
     * Inner, so callbacks can reach roomLiveBridge of the owning instance.
     */
    private inner class DeferredTraceCallback(
        private val delegate: TraceApi?,
        private val deferred: CompletableDeferred<SeatResult>,
    ) : TraceApi {

        fun getDelegate(): TraceApi? = delegate
        /**
         * isActive turns false on completion or on cancel, so timed-out wrappers count as done
         * too.
         */
        fun isDeferredDone(): Boolean = !deferred.isActive

        private fun restoreEngine() {
            val engine = MelveTecEngine
            // 仅当引擎仍在使用当前 handler 时才恢复（其他 handler 可能已替换）
            if (engine.getTraceApi() !== this) return

            val currentBizApi = engine.getBizApi()
            // 跳过已完成的 DeferredTraceCallback，找到最近的活动回调或原有回调
            var target: TraceApi? = delegate
            while (target is DeferredTraceCallback && target.isDeferredDone()) {
                target = target.getDelegate()
            }

            Logger.debug(TAG, "restoreEngine: target=${target?.let { it.javaClass.simpleName }}")

            // Without a target or a BizApi to pair it with, the engine is released instead of
            // re-injected.
            if (target != null && currentBizApi != null) {
                engine.inject(target, currentBizApi)
            } else {
                engine.release()
            }
        }

        override fun onInitBeauty() {
            delegate?.onInitBeauty()
        }

        override fun onLiveDeInit() {
            delegate?.onLiveDeInit()
        }

        override fun onLiveInit() {
            delegate?.onLiveInit()
        }

        override fun onLivePreviewUnLoad() {
            delegate?.onLivePreviewUnLoad()
        }

        /**
         * The delegate runs first, so a stacked waiting wrapper also completes its own deferred.
         * Every overlapping call then gets this one result. The inner wrapper's restoreEngine
         * returns early because the engine holds this outer one.
         */
        override fun onPublishFailed(streamType: Int, code: Int, message: String?) {
            Logger.warn(TAG, "onPublishFailed, streamType=$streamType, code=$code, message=$message")
            delegate?.onPublishFailed(streamType, code, message)
            roomLiveBridge.onPublishFailed(code, message)
            // Guard skips a deferred that already completed or was cancelled on timeout.
            if (deferred.isActive) {
                deferred.complete(SeatResult.Failed(code, message))
            }
            // Runs after completion, so this wrapper is already done and the chain walk passes
            // over it and any settled delegates.
            restoreEngine()
        }

        /**
         * Same order as onPublishFailed, but roomLiveBridge is not notified of success.
         */
        override fun onPublishSuccess(streamType: Int) {
            Logger.info(TAG, "onPublishSuccess, streamType=$streamType")
            delegate?.onPublishSuccess(streamType)
            if (deferred.isActive) {
                deferred.complete(SeatResult.Success)
            }
            restoreEngine()
        }

        override fun onStartLive() {
            delegate?.onStartLive()
        }

        override fun stopLive() {
            delegate?.stopLive()
        }
    }
}
