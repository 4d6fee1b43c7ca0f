/*
 * Tracks whether the current room has reported no video stream, and records first-frame time
 * costs. register() subscribes to NoVideoStreamEvent on the EventBus and attaches a
 * ThunderEventHandler to ThunderManager. The no-video event sets a shared flag and pushes true
 * through a relay, while reset() pushes false and clears the flag. Callers can poll
 * hasNoVideoStream() or subscribe to noVideoLiveInfoNotify, which delivers only values sent after
 * subscribing.
 */
package com.yy.mobile.plugin.fennero.video.helper

import streamevent.NoVideoStreamEvent
import timecost.ServiceLocator
import android.annotation.SuppressLint
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.mobile.EventBus
import com.yy.mobile.util.log.Logger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import tv.athena.live.streambase.thunder.AbscThunderEventListener
import tv.athena.live.streambase.thunder.ThunderManager

/**
 * Suppresses the lint warning for the Disposable that subscribe returns; it is discarded, so the
 * EventBus subscription is never disposed here.
 */
@SuppressLint("CheckResult")
object LiveStreamHelper {

    const val TAG: String = "LiveStreamHelper"

    /**
     * Set by onNoVideoStreamEvent on the main thread, and cleared only by
     * resetNoVideoLiveInfoNotifyRelay.
     */
    private var noVideoStreamFlag: Boolean = false
    private val mNoVideoLiveInfoNotifyRelay = com.jakewharton.rxrelay2.PublishRelay.create<Boolean>()

    /**
     * Read-only view of the relay. A PublishRelay never errors or completes and does not replay,
     * so a late subscriber misses earlier values and should use hasNoVideoStream instead.
     */
    val noVideoLiveInfoNotify: Observable<Boolean>
        get() = mNoVideoLiveInfoNotifyRelay

    //监听播放起来
    private fun onLiveInfoArrivedRegister() {
        Logger.info(TAG, "onLiveInfoArrivedRegister")
        ThunderManager.getInstance()
            .addThunderEventListener(ThunderEventHandler())
    }

    private fun onNoLiveInfoListener() {
        Logger.info(TAG, "onNoLiveInfoListener")
        EventBus.getDefault().toObservable(NoVideoStreamEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event: NoVideoStreamEvent ->
                onNoVideoStreamEvent(event)
            }
    }

    /**
     * This path and onRemoteVideoPlay share one time-cost key. This path calls recordTimecost,
     * while the first video frame calls record with 0.
     */
    private fun onNoVideoStreamEvent(event: NoVideoStreamEvent) {
        noVideoStreamFlag = true
        mNoVideoLiveInfoNotifyRelay.accept(true)
        //端到端起播时长计算（从channel 进入房间到没有视频流）
        val keyStr = "mf_video_first_frame_timecost"
        ServiceLocator.get().recordTimecost(keyStr)
    }

    fun hasNoVideoStream(): Boolean {
        Logger.info(TAG, "hasNoVideoStream:$noVideoStreamFlag")
        return noVideoStreamFlag
    }

    /**
     * Each call adds another EventBus subscription and another ThunderEventHandler, and nothing
     * here removes them.
     */
    fun register() {
        //监听数据流的消息
        onNoLiveInfoListener()
        //监听流播放起来
        onLiveInfoArrivedRegister()
    }

    fun resetNoVideoLiveInfoNotifyRelay() {
        Logger.info(TAG, "resetNoVideoLiveInfoNotifyRelay")
        mNoVideoLiveInfoNotifyRelay.accept(false)
        noVideoStreamFlag = false
    }

    //重置标志位
    fun reset() {
        resetNoVideoLiveInfoNotifyRelay()
    }

    class ThunderEventHandler : AbscThunderEventListener() {
        override fun onRemoteVideoArrived(roomId: String?, uid: String?, arrive: Boolean) {
            super.onRemoteVideoArrived(roomId, uid, arrive)
            Logger.info(TAG, "onRemoteVideoArrived  roomId:$roomId,uid:$uid,arrive:$arrive")
        }

        override fun onRemoteVideoPlay(uid: String?, width: Int, height: Int, playElapse: Int) {
            Logger.info(TAG, "onFirstFrameSeeNotify")
            Logger.info(TAG, "#视频态#原画视频播放, uid=$uid")
            val keyStr = "mf_video_first_frame_timecost"
            ServiceLocator.get().record(keyStr, 0)
        }

        override fun onRemoteAudioPlay(uid: String?, playElapse: Int) {
            val tId = ChannelApi.Factory.get().templateId
            Logger.info(TAG, "onRemoteAudioPlay uid:$uid")
            Logger.info(TAG, "#视频态#原画音频播放，模板：$tId" + ", uid=" + uid)
            //如果距离频道进房时候已经2s 了，则走业务包内部上报
            val keyStr = "mf_audio_first_frame_timecost"
            // The value is subtracted from System.currentTimeMillis, so it is used as a
            // millisecond timestamp. For example, a value 3000 ms old gives dt 3000, which is
            // above 2000, so recordTimecost runs; a value 1500 ms old takes the record(key, 0)
            // branch.
            val time = ServiceLocator.get().getTimecost(keyStr)
            val dt = System.currentTimeMillis() - time
            if (dt > 2000) {
                ServiceLocator.get().recordTimecost(keyStr)
            } else {
                ServiceLocator.get().record(keyStr, 0)
            }
        }
    }
}
