/*
 * Stops an anchor's live session. Video sessions stop publishing and remove the live component
 * first. Every session then leaves its seat and stops video reporting, and the session is reset
 * last. The result carries the type the session had before the reset.
 */
package com.yy.dreamer.plugin.liveanchorapi.apiimpl

import com.yy.dreamer.plugin.liveanchorapi.LiveAnchorSession
import com.yy.dreamer.plugin.liveanchorapi.LiveComponentHost
import com.yy.dreamer.plugin.liveanchorapi.LiveStopper
import com.yy.dreamer.plugin.liveanchorapi.LiveSwitchResult
import com.yy.dreamer.plugin.liveanchorapi.LiveType
import com.yy.dreamer.plugin.liveanchorapi.PublishBridge
import com.yy.dreamer.plugin.liveanchorapi.SeatOperator

class LiveStopperImpl(
    private val roomLiveBridge: LiveComponentHost,
    private val seatOperator: SeatOperator,
    private val publishBridge: PublishBridge
) : LiveStopper {

    companion object {
        const val TAG = "LiveStopperImpl"
    }

    override suspend fun stop(liveContext: LiveAnchorSession): LiveSwitchResult {
        // A null live type means no live is in progress, so the method returns Failed and leaves
        // everything untouched.
        val type = liveContext.getLiveType()
            ?: return LiveSwitchResult.Failed("未开播，无法停止")

        // Only VIDEO publishes a stream and has a live component; other types go straight to
        // leaving the seat.
        if (type == LiveType.VIDEO) {
            publishBridge.stopPublish()
            roomLiveBridge.removeLiveComponent()
        }
        seatOperator.leaveSeat(liveContext.getRoleValue())

        // 停止视频上报
        VideoReporterHelper.stop()

        // The reset runs after all teardown steps. The type was read before it, so Success still
        // reports the type that was stopped.
        liveContext.reset()
        return LiveSwitchResult.Success(type)
    }
}
