/*
 * Switches a running anchor broadcast between audio and video, picking the target as the opposite
 * of the session's current type. Each direction removes the current live component, publishes the
 * target type through the publish bridge and, once the publish succeeds, swaps the room layout,
 * records the new type on the session and stops or starts the video reporter. Going to video first
 * passes a capability query, a camera permission request, a beauty panel choice and a condition
 * check. Any of these can end the switch as Failed or Skipped before the room is touched. A failed
 * publish is followed by a rollback to the previous mode.
 */
package com.yy.dreamer.plugin.liveanchorapi.apiimpl

import com.yy.dreamer.plugin.liveanchorapi.BeautyPanelChoice
import com.yy.dreamer.plugin.liveanchorapi.CapabilityQuery
import com.yy.dreamer.plugin.liveanchorapi.ConditionChecker
import com.yy.dreamer.plugin.liveanchorapi.LiveAnchorSession
import com.yy.dreamer.plugin.liveanchorapi.LiveCapabilityLauncher
import com.yy.dreamer.plugin.liveanchorapi.LiveComponentHost
import com.yy.dreamer.plugin.liveanchorapi.LiveEntryState
import com.yy.dreamer.plugin.liveanchorapi.LiveRequestApi
import com.yy.dreamer.plugin.liveanchorapi.LiveStartState
import com.yy.dreamer.plugin.liveanchorapi.LiveType
import com.yy.dreamer.plugin.liveanchorapi.ModeSwitcher
import com.yy.dreamer.plugin.liveanchorapi.PublishBridge
import com.yy.dreamer.plugin.liveanchorapi.SeatResult
import com.yy.dreamer.plugin.liveanchorapi.SwitchResult
import com.yy.mobile.util.log.Logger

/**
 * 默认实现：通过 [LiveComponentHost] 切换布局，调用顺序固定，失败带回滚。
 *
 * 仅负责切换编排（删除当前→发布目标→刷新 UI），不创建具体实现。
 */
class LiveModeSwitcherImpl(
    private val capabilityQuery: CapabilityQuery,
    private val cameraAccessRequester: LiveRequestApi,
    private val beautyPanelLauncher: LiveCapabilityLauncher,
    private val conditionChecker: ConditionChecker,
    private val publishBridge: PublishBridge,
    private val roomLiveBridge: LiveComponentHost,
) : ModeSwitcher {

    companion object {
        private const val TAG = "LiveModeSwitcherImpl"
    }

    /**
     * A null type means nothing is live, so it fails without touching the room.
     */
    override suspend fun switch(liveContext: LiveAnchorSession): SwitchResult {
        val currentType = liveContext.getLiveType()
            ?: return SwitchResult.Failed("未开播，无法切换模式")

        return when (currentType) {
            LiveType.VIDEO -> switchToAudio(liveContext)

            LiveType.AUDIO -> switchToVideo(liveContext)
        }
    }

    /**
     * The video component is removed before publishing, so a failed audio publish leaves the room
     * without a live component until rollbackToVideo publishes video again.
     */
    private suspend fun switchToAudio(liveContext: LiveAnchorSession): SwitchResult {
        // 1. 去掉当前视频 Live 实例
        roomLiveBridge.removeLiveComponent()

        // 2. 通过 PublishBridge 发布音频
        val result = publishBridge.publish(LiveType.AUDIO, liveContext)

        if (result is SeatResult.Success) {
            // 3. 刷新 UI：音频布局
            roomLiveBridge.switchToAudioLayout()
            liveContext.updateType(LiveType.AUDIO)
            // The reporter stops only after the layout and session type already show audio.
            VideoReporterHelper.stop()
            return SwitchResult.Success(LiveType.AUDIO)
        }

        // 回滚视频
        rollbackToVideo(liveContext)
        // Failed is returned even when the rollback publish succeeds. The rollback outcome is only
        // logged.
        return SwitchResult.Failed("切换到音频模式失败")
    }

    private suspend fun switchToVideo(liveContext: LiveAnchorSession): SwitchResult {
        // 1. capability 查询
        val startState = capabilityQuery.query(liveContext)
        // Pending is handled like Rejected. Only Rejected carries its own reason, so Pending gets
        // the default message.
        if (startState is LiveStartState.Rejected || startState == LiveStartState.Pending) {
            val reason = (startState as? LiveStartState.Rejected)?.reason ?: "无视频开播权限"
            return SwitchResult.Failed(reason)
        }

        // 2. 相机权限
        if (!cameraAccessRequester.request(liveContext)) {
            return SwitchResult.Failed("摄像头权限未授权")
        }

        // 3. 美颜面板
        val choice = beautyPanelLauncher.launchAndWait(startState, liveContext)
        // Any panel choice other than StartVideoLive returns Skipped, leaving the audio setup
        // untouched.
        if (choice == BeautyPanelChoice.StartVideoLive) {
            // 4. 条件检测
            val conditionState = conditionChecker.check(LiveType.VIDEO, liveContext.getRoleValue())

            if (conditionState is LiveEntryState.Allowed) {
                // 5. 通过 PublishBridge 发布视频
                val pubResult = publishBridge.publish(LiveType.VIDEO, liveContext)
                if (pubResult is SeatResult.Success) {
                    // 6. 刷新 UI：视频布局
                    roomLiveBridge.switchToVideoLayout()
                    liveContext.updateType(LiveType.VIDEO)
                    VideoReporterHelper.start()
                    return SwitchResult.Success(LiveType.VIDEO)
                }
                // 回滚音频
                roomLiveBridge.removeLiveComponent()
                applyAudioLayout(liveContext)
                return SwitchResult.Failed("切换到视频模式失败")
            }

            return SwitchResult.Failed("开播条件不满足")
        }

        // 未选择开始视频直播，跳过
        return SwitchResult.Skipped
    }

    // 切换到音频布局并更新当前直播类型
    private suspend fun applyAudioLayout(liveContext: LiveAnchorSession) {
        roomLiveBridge.switchToAudioLayout()
        liveContext.updateType(LiveType.AUDIO)
    }

    /**
     * The session type is never changed earlier in a failed audio switch, so it is still VIDEO
     * here. When this publish fails, the failure is only logged.
     */
    private suspend fun rollbackToVideo(liveContext: LiveAnchorSession) {
        val result = publishBridge.publish(LiveType.VIDEO, liveContext)
        if (result is SeatResult.Success) {
            roomLiveBridge.switchToVideoLayout()
            liveContext.updateType(LiveType.VIDEO)
        } else {
            Logger.e(TAG, "rollbackToVideo failed: ${(result as? SeatResult.Failed)?.message}")
        }
    }
}
