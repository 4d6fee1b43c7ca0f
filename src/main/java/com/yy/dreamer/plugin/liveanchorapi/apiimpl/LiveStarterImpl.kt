/*
 * Runs the ordered steps that start a live broadcast, either as the compere or as a guest at a
 * given position, and turns each step's outcome into a LiveSwitchResult. The compere path checks
 * pre-conditions, activates the plugin, queries capability, asks for camera access, waits for the
 * beauty panel choice, checks eligibility, takes a seat, publishes the stream and finally starts
 * the session. The guest path skips capability, camera, panel and publish, and always uses AUDIO.
 * The only shared state is activeTask, which holds the compere run while it is in flight so that
 * isBusy rejects overlapping starts. startGuestLive reads isBusy but never sets activeTask.
 */
package com.yy.dreamer.plugin.liveanchorapi.apiimpl

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.plugin.liveanchorapi.BeautyPanelChoice
import com.yy.dreamer.plugin.liveanchorapi.CapabilityQuery
import com.yy.dreamer.plugin.liveanchorapi.ConditionChecker
import com.yy.dreamer.plugin.liveanchorapi.ConfirmPrompt
import com.yy.dreamer.plugin.liveanchorapi.ConfirmState
import com.yy.dreamer.plugin.liveanchorapi.LiveAnchorSession
import com.yy.dreamer.plugin.liveanchorapi.LiveCapabilityLauncher
import com.yy.dreamer.plugin.liveanchorapi.LiveEntryState
import com.yy.dreamer.plugin.liveanchorapi.LiveRequestApi
import com.yy.dreamer.plugin.liveanchorapi.LiveStartState
import com.yy.dreamer.plugin.liveanchorapi.LiveStarter
import com.yy.dreamer.plugin.liveanchorapi.LiveSwitchResult
import com.yy.dreamer.plugin.liveanchorapi.LiveType
import com.yy.dreamer.plugin.liveanchorapi.PreValidator
import com.yy.dreamer.plugin.liveanchorapi.PublishBridge
import com.yy.dreamer.plugin.liveanchorapi.SeatOperator
import com.yy.dreamer.plugin.liveanchorapi.SeatResult
import com.yy.dreamer.plugin.liveanchorapi.TipsDisplay
import com.yy.mobile.plugin.PluginLauncher
import com.yy.mobile.plugin.manager.DreamerPlugin
import com.yy.mobile.util.log.Logger

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference

import kotlin.coroutines.resume

import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 开播流程编排器实现
 */
class LiveStarterImpl(
    private val preValidator: PreValidator,
    private val capabilityQuery: CapabilityQuery,
    private val cameraAccessRequester: LiveRequestApi,
    private val beautyPanelLauncher: LiveCapabilityLauncher,
    private val conditionChecker: ConditionChecker,
    private val seatOperator: SeatOperator,
    private val publishBridge: PublishBridge
) : LiveStarter {

    /**
     * Holds the Deferred of the running compere flow. It is set in startCompereLive and reset to
     * null in its finally block, so it is non-null only while that flow is running.
     */
    private val activeTask = AtomicReference<Job?>(null)

    /**
     * Returns true only while a startCompereLive run is in progress, because only that method
     * writes activeTask.
     */
    override fun isBusy(): Boolean = activeTask.get() != null

    override fun onResume() {
        Logger.info(TAG, "onResume")
        // Only logs and forwards to publishBridge; this class keeps no state of its own for
        // resume.
        publishBridge.onResume()
    }

    /**
     * Rejects the call with MSG_BUSY when a compere run is active. Otherwise it runs the real flow
     * as a child async inside coroutineScope so the Deferred can be stored in activeTask.
     */
    override suspend fun startCompereLive(liveContext: LiveAnchorSession): LiveSwitchResult {
        if (isBusy()) {
            Logger.warn(TAG, "startCompereLive rejected: busy")
            return LiveSwitchResult.Failed(MSG_BUSY)
        }
        Logger.info(TAG, "startCompereLive start, role=${liveContext.getRoleValue()}, liveType=${liveContext.getLiveType()}")
        return coroutineScope {
            val deferred = async { doStartCompereLive(liveContext) }
            activeTask.set(deferred)
            try {
                deferred.await()
            } catch (e: CancellationException) {
                // Rethrown so that cancelling the caller still cancels this call. On the JVM,
                // kotlinx's CancellationException is this same java.util.concurrent type.
                throw e
            } catch (e: Exception) {
                Logger.error(TAG, "startCompereLive failed: $e")
                // Any other exception thrown by a step becomes a Failed result, using its message
                // or "开播失败" when the message is null.
                LiveSwitchResult.Failed(e.message ?: "开播失败")
            } finally {
                // Runs on success, failure and cancellation alike, so isBusy turns false again on
                // every exit.
                activeTask.set(null)
            }
        }
    }

    private suspend fun doStartCompereLive(liveContext: LiveAnchorSession): LiveSwitchResult {
        // 1. 前置校验
        val preError = preValidator.validate()
        if (preError != null) {
            Logger.info(TAG, "doStartCompereLive stopped at preValidate: $preError")
            return LiveSwitchResult.Failed(preError)
        }

        // 2. 确保插件已激活（10s 超时）
        if (!ensurePluginActivated()) {
            Logger.error(TAG, "doStartCompereLive stopped at ensurePluginActivated: ILiveWrapperApi not available")
            return LiveSwitchResult.Failed(MSG_PLUGIN_ACTIVATION_FAILED)
        }

        // 3. 能力查询
        val capability = capabilityQuery.query(liveContext)
        Logger.info(TAG, "doStartCompereLive capability=$capability")
        // Only Rejected stops the flow here, and a null reason falls back to
        // MSG_NO_LIVE_PERMISSION.
        if (capability is LiveStartState.Rejected) {
            Logger.info(TAG, "doStartCompereLive stopped at capabilityQuery: no permission")
            return LiveSwitchResult.Failed(capability.reason ?: MSG_NO_LIVE_PERMISSION)
        }

        // 4. 摄像头权限请求（仅非 Pending 状态）
        if (capability != LiveStartState.Pending) {
            val granted = cameraAccessRequester.request(liveContext)
            if (!granted) {
                Logger.info(TAG, "doStartCompereLive stopped at cameraAccessRequester: denied")
                return LiveSwitchResult.Failed(MSG_CAMERA_PERMISSION_DENIED)
            }
        }

        // 5. 美颜面板
        val choice = beautyPanelLauncher.launchAndWait(capability, liveContext)
        Logger.info(TAG, "doStartCompereLive beautyPanelChoice=$choice")
        // Cancel returns before the mapping below, which is why the Cancel branch of the next when
        // can only throw.
        if (choice == BeautyPanelChoice.Cancel) {
            Logger.info(TAG, "doStartCompereLive cancelled by user at beauty panel")
            return LiveSwitchResult.Cancelled
        }

        // 6. 转换为 LiveType
        val type = when (choice) {
            BeautyPanelChoice.StartVideoLive -> LiveType.VIDEO
            // StartGarneDex maps to AUDIO and StartVideoLive maps to VIDEO. The when is exhaustive
            // over BeautyPanelChoice, so a new choice will not compile until it is mapped here.
            BeautyPanelChoice.StartGarneDex -> LiveType.AUDIO
            BeautyPanelChoice.Cancel -> error("unreachable: Cancel handled above")
        }

        // 7. 开播资格检查
        val isGuest = 1
        // The role passed is the value of isGuest, which is 1. The compere path uses 1 again for
        // takeSeat and start, while the guest path uses 0.
        when (val entryState = conditionChecker.check(type, role = isGuest)) {
            is LiveEntryState.NeedRealNameConfirm -> {
                Logger.info(TAG, "doStartCompereLive stopped at conditionChecker: need real name confirm")
                // 展示实名认证弹窗
                val shower = DartsApi.getDartsNullable(TipsDisplay::class.java)
                if (shower == null) {
                    Logger.error(TAG, "IRealNameDialogShower not registered")
                    return LiveSwitchResult.Failed(entryState.tips)
                }
                // The dialog is shown but not awaited. The flow ends as Cancelled, so the user
                // must start again after acting on it.
                shower.show(entryState.tips)
                Logger.info(TAG, "doStartCompereLive: real name dialog shown, returning Cancelled")
                return LiveSwitchResult.Cancelled
            }
            is LiveEntryState.NeedPunishmentConfirm -> {
                Logger.info(TAG, "doStartCompereLive stopped at conditionChecker: need punishment confirm")
                // 展示处罚确认弹窗，等待用户确认
                val confirmDialogShower = DartsApi.getDartsNullable(ConfirmPrompt::class.java)
                if (confirmDialogShower == null) {
                    Logger.error(TAG, "IPunishmentDialogShower not registered")
                    return LiveSwitchResult.Failed("处罚确认弹窗未注册")
                }

                // Suspends until the user answers. Only true falls through to seat taking.
                val confirmed = confirmDialogShower.showAwait()
                if (!confirmed) {
                    Logger.info(TAG, "doStartCompereLive cancelled by user at punishment dialog")
                    return LiveSwitchResult.Cancelled
                }
                Logger.info(TAG, "doStartCompereLive: punishment dialog agreed, continue")
                // 确认后继续后续流程
            }
            is LiveEntryState.NotReady -> {
                Logger.info(TAG, "doStartCompereLive stopped at conditionChecker: not ready")
                return LiveSwitchResult.Failed("开播条件不满足")
            }
            is LiveEntryState.Allowed -> {
                // 继续后续流程
            }
        }

        // 8. 抢位
        val seatResult = seatOperator.takeSeat(role = 1, liveType = type)
        // Only ConfirmState.Failed stops the flow; any other result goes on to publishing.
        if (seatResult is ConfirmState.Failed) {
            Logger.info(TAG, "doStartCompereLive stopped at takeSeat: ${seatResult.reason}")
            return LiveSwitchResult.Failed(seatResult.reason)
        }

        // 9. 推流
        val publishResult = publishBridge.publish(type, liveContext)
        // Anything but Success fails. For example, SeatResult.Failed with message "timeout" yields
        // "推流失败: timeout", and a result that is neither Success nor SeatResult.Failed yields
        // "推流失败: unknown". The seat taken above is not released here.
        if (publishResult !is SeatResult.Success) {
            val wrapped = publishResult as? SeatResult.Failed
            val detail = wrapped?.message ?: "unknown"
            Logger.error(TAG, "doStartCompereLive publish failed: $detail, keeping seat for retry")
            return LiveSwitchResult.Failed("${MSG_PUSH_FAILED}: $detail")
        }

        // 10. 成功，启动上下文
        liveContext.start(type, 1)

        // 仅视频开播时启动
        if (type == LiveType.VIDEO) {
            VideoReporterHelper.start()
        }

        Logger.info(TAG, "doStartCompereLive success, liveType=$type")
        return LiveSwitchResult.Success(type)
    }

    /**
     * Unlike the compere path, this runs directly in the caller's coroutine without touching
     * activeTask. It forwards position to both the eligibility check and takeSeat.
     */
    override suspend fun startGuestLive(
        liveContext: LiveAnchorSession,
        position: Int
    ): LiveSwitchResult {
        if (isBusy()) {
            Logger.warn(TAG, "startGuestLive rejected: busy")
            return LiveSwitchResult.Failed(MSG_BUSY)
        }
        Logger.info(TAG, "startGuestLive start, position=$position")

        // 1. 前置校验
        val preError = preValidator.validate()
        if (preError != null) {
            Logger.info(TAG, "startGuestLive stopped at preValidate: $preError")
            return LiveSwitchResult.Failed(preError)
        }

        // 2. 确保插件已激活（10s 超时）
        if (!ensurePluginActivated()) {
            Logger.error(TAG, "startGuestLive stopped at ensurePluginActivated: ILiveWrapperApi not available")
            return LiveSwitchResult.Failed(MSG_PLUGIN_ACTIVATION_FAILED)
        }

        // 3. 开播资格检查（嘉宾模式固定 audio）
        val checkResult = conditionChecker.check(
            liveType = LiveType.AUDIO,
            role = 0,
            position = position
        )
        // Every non-Allowed state fails with the same message, including NeedRealNameConfirm and
        // NeedPunishmentConfirm, so no dialog is shown on this path.
        if (checkResult !is LiveEntryState.Allowed) {
            Logger.info(TAG, "startGuestLive stopped at conditionChecker: $checkResult")
            return LiveSwitchResult.Failed("开播条件不满足")
        }

        // 4. 抢位（嘉宾）
        val seatResult = seatOperator.takeSeat(
            role = 0,
            liveType = LiveType.AUDIO,
            position = position
        )
        if (seatResult is ConfirmState.Failed) {
            Logger.info(TAG, "startGuestLive stopped at takeSeat: ${seatResult.reason}")
            return LiveSwitchResult.Failed(seatResult.reason)
        }

        // 5. 启动嘉宾上下文
        liveContext.start(LiveType.AUDIO, 0)

        Logger.info(TAG, "startGuestLive success")
        return LiveSwitchResult.Success(LiveType.AUDIO)
    }

    /**
     * 确保 ILiveWrapperApi 插件已激活（带 10s 超时）。
     */
    private suspend fun ensurePluginActivated(): Boolean {
        // withTimeoutOrNull returns null when the limit passes. Its cancellation of the inner
        // block then triggers invokeOnCancellation, which cancels the activation task.
        val activated = withTimeoutOrNull(ACTIVATION_TIMEOUT_MS) {
            awaitPluginActivation()
        }
        // activated is either true or null, because awaitPluginActivation only ever resumes with
        // true. For example, if the callback never fires, the result is null after 10000 ms and
        // the method returns false.
        if (activated != true) {
            Logger.error(TAG, "ensurePluginActivated: timeout after ${ACTIVATION_TIMEOUT_MS}ms")
        }
        return activated == true
    }

    /**
     * 挂起协程等待插件激活完成。
     */
    private suspend fun awaitPluginActivation(): Boolean = suspendCancellableCoroutine { cont ->
        val taskId = PluginLauncher.activatePlugin(DreamerPlugin.DreamerMelveTec) {
            // Resumes only while the continuation is still active, so a callback arriving after a
            // timeout is ignored, and a repeated callback cannot resume the continuation twice.
            if (cont.isActive) cont.resume(true)
        }
        cont.invokeOnCancellation {
            // A null taskId means there is no launcher task to cancel, and in that case the
            // cancellation only ends the wait.
            if (taskId != null) {
                Logger.info(TAG, "awaitPluginActivation: cancelling task $taskId")
                PluginLauncher.cancelTask(taskId)
            }
        }
    }

    companion object {
        private const val TAG = "LiveStarterImpl"
        /**
         * The limit in milliseconds for plugin activation, shared by both start paths.
         */
        private const val ACTIVATION_TIMEOUT_MS = 10_000L

        /**
         * These strings are returned to callers as Failed reasons, so they are user-facing text
         * rather than log text.
         */
        private const val MSG_BUSY = "开播进行中"
        private const val MSG_PLUGIN_ACTIVATION_FAILED = "开播插件激活失败"
        private const val MSG_NO_LIVE_PERMISSION = "无开播权限"
        private const val MSG_CAMERA_PERMISSION_DENIED = "摄像头权限未授权"
        private const val MSG_PUSH_FAILED = "推流失败"
    }
}
