/*
 * Receives stream publisher callbacks and mostly turns them into log lines, gated by the loggable
 * flag given at construction. Each callback first writes a LogInjectManager entry regardless of
 * that flag, then goes through the private debug, info, warn or error helper, which drops the
 * message when logging is off. Two failure callbacks do more: onPublishAuthFailed and
 * onPublishFailed add the current top and sub channel ids from the room core. For stream types 1
 * and 3, onPublishFailed also closes mic publishing and may show a toast. The class is open, so a
 * subclass can override any callback.
 */
package com.yy.mobile.plugin.fennero.core.media

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.dreamer.plugin.liveanchorapi.MicApi
import ServiceLocator2.ServiceLocator
import audio.AudioDeviceApi
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.room.FenneRoRoomCore
import com.yy.mobile.plugin.fennero.core.room.RoomV2Core
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import tv.athena.live.api.stream.PublisherEventHandlerEx
import tv.athena.live.streamanagerchor.bean.OnPublisherLag
import tv.athena.live.streamanagerchor.bean.VideoEncoderType
import tv.athena.live.streamanagerchor.bean.YLKLocalVideoStats

open class DreamerPublisherEventHandler(loggable: Boolean) :
    PublisherEventHandlerEx {

    companion object {
        const val TAG = "DreamerPublisherEventHandler"
    }

    /**
     * Fixed at construction; a handler built with false writes nothing through Logger, while
     * LogInjectManager entries are still written.
     */
    private val logEnabled = loggable

    /**
     * Read-only view of the constructor flag; each read also writes an injection log entry.
     */
    val loggable: Boolean
        get() {
            LogInjectManager.info("Inject_DreamerPublisherEventHandler", arrayOf<Any?>("getLoggable"))
            return logEnabled
        }

    /**
     * The four helpers differ only in Logger level; callers build the tag and message before the
     * flag check, so string building happens even when logging is off.
     */
    private fun debug(tag: String, message: String) {
        LogInjectManager.info("Inject_DreamerPublisherEventHandler", arrayOf<Any?>("debug", tag, message))
        if (logEnabled) {
            Logger.debug(tag, message)
        }
    }

    private fun error(tag: String, message: String) {
        LogInjectManager.info("Inject_DreamerPublisherEventHandler", arrayOf<Any?>("error", tag, message))
        if (logEnabled) {
            Logger.error(tag, message)
        }
    }

    private fun info(tag: String, message: String) {
        LogInjectManager.info("Inject_DreamerPublisherEventHandler", arrayOf<Any?>("info", tag, message))
        if (logEnabled) {
            Logger.info(tag, message)
        }
    }

    private fun warn(tag: String, message: String) {
        LogInjectManager.info("Inject_DreamerPublisherEventHandler", arrayOf<Any?>("warn", tag, message))
        if (logEnabled) {
            Logger.warn(tag, message)
        }
    }

    // 音频采集发生错误
    override fun onAudioCaptureErrorEvent(uid: Long, errorType: Int) {
        LogInjectManager.info("Inject_DreamerPublisherEventHandler", arrayOf<Any?>("onAudioCaptureErrorEvent", uid, errorType))
        // Logged at error level only; no recovery step is taken for a capture error.
        error(TAG, "#音频态#音频获取失败，" + "onAudioCaptureErrorEvent uid=$uid, errorType=$errorType")
    }

    // 当前连接状态
    override fun onConnectionStatus(status: Int) {
        LogInjectManager.info("Inject_DreamerPublisherEventHandler", arrayOf<Any?>("onConnectionStatus", status))
        info(TAG, "onConnectionStatus status=$status")
    }

    // 第一帧发送
    override fun onFirstLocalAudioFrameSent(elapsed: Int) {
        LogInjectManager.info("Inject_DreamerPublisherEventHandler", arrayOf<Any?>("onFirstLocalAudioFrameSent", elapsed))
        info(TAG, "onFirstLocalAudioFrameSent elapsed=$elapsed")
    }

    override fun onFirstLocalVideoFrameSent(elapsed: Int) {
        LogInjectManager.info("Inject_DreamerPublisherEventHandler", arrayOf<Any?>("onFirstLocalVideoFrameSent", elapsed))
        info(TAG, "onFirstLocalVideoFrameSent elapsed=$elapsed")
    }

    override fun onLocalVideoStats(ylkLocalVideoStats: YLKLocalVideoStats?) {
        LogInjectManager.info("Inject_DreamerPublisherEventHandler", arrayOf<Any?>("onLocalVideoStats", ylkLocalVideoStats))
        info(TAG, "onLocalVideoStats ylkLocalVideoStats=$ylkLocalVideoStats")
    }

    override fun onPublishAudioParams(thunderProfile: Int, params: String?) {
        LogInjectManager.info("Inject_DreamerPublisherEventHandler", arrayOf<Any?>("onPublishAudioParams", thunderProfile, params))
        info(TAG, "onPublishAudioParams thunderProfile=$thunderProfile, params=$params")
    }

    /**
     * Only logs; unlike onPublishFailed it does not touch the mic.
     */
    override fun onPublishAuthFailed(bPublish: Boolean, bizAuthStreamType: Int, bizAuthResult: Int) {
        LogInjectManager.info(
            "Inject_DreamerPublisherEventHandler",
            arrayOf<Any?>("onPublishAuthFailed", bPublish, bizAuthStreamType, bizAuthResult)
        )
        // Both casts assume RoomV2Core's instance is a FenneRoRoomCore, otherwise
        // ClassCastException. The message is built even when logging is off.
        error(
            TAG,
            ("#音频态#音频推流鉴权失败，" + "onPublishAuthFailed bPublish=" + bPublish + ", bizAuthStreamType=" + bizAuthStreamType
                    + ", bizAuthResult=" + bizAuthResult + ", channel topSid = " + (RoomV2Core.getInstance() as FenneRoRoomCore)
                .getCurrentTopSid() + " subSid= " + (RoomV2Core.getInstance() as FenneRoRoomCore).getCurrentSubSid())
        )
    }

    override fun onPublishFailed(streamType: Int, code: Int, message: String?) {
        LogInjectManager.info("Inject_DreamerPublisherEventHandler", arrayOf<Any?>("onPublishFailed", streamType, code, message))
        error(
            TAG, "#音频态#音频推流失败，" + "onPublishFailed streamType=" + streamType
                    + ", code=" + code + ", message=" + message + " channel topSid = " + (RoomV2Core.getInstance() as FenneRoRoomCore)
                .getCurrentTopSid()
                    + " subSid= " + (RoomV2Core.getInstance() as FenneRoRoomCore).getCurrentSubSid()
        )
        // Only stream types 1 and 3 lead to closing the mic; any other type stops after logging.
        if (streamType == 1 || streamType == 3) {
            //推流失败时关闭麦克风
            val openedMic = ServiceLocator.get(MicApi::class.java).isMicOpened()

            // The open state is read before closeMicPublish runs, so the toast decision uses the
            // state the user had when publishing failed.
            ServiceLocator.get(AudioDeviceApi::class.java).closeMicPublish()

            // The toast needs both conditions: with the mic open and the current uid not in
            // disableVoiceList it shows, while a listed uid or a closed mic gets none.
            if (!FenneRoRoomCore.getSharedInstance().disableVoiceList
                    .contains(LoginHelper.getCurrentUid()) && openedMic
            ) {
                //静音不触发toast
                ToastUtil.show("暂时无法开麦，请更换网络后再试试")
            }
        }
    }

    // 音频推流流畅度
    override fun onPublishLagNotify(onPublisherLag: OnPublisherLag?) {
        LogInjectManager.info("Inject_DreamerPublisherEventHandler", arrayOf<Any?>("onPublishLagNotify", onPublisherLag))
        // Lag reports are the only callback here logged at warn level.
        warn(TAG, "onPublishLagNotify onPublisherLag=$onPublisherLag")
    }

    override fun onPublishSdkAuthResult(result: Int) {
        LogInjectManager.info("Inject_DreamerPublisherEventHandler", arrayOf<Any?>("onPublishSdkAuthResult", result))
        info(TAG, "onPublishSdkAuthResult result=$result")
    }

    /**
     * Start, success and stop only log the stream type; the handler keeps no publish state.
     */
    override fun onPublishSuccess(streamType: Int) {
        LogInjectManager.info("Inject_DreamerPublisherEventHandler", arrayOf<Any?>("onPublishSuccess", streamType))
        info(TAG, "onPublishSuccess streamType=$streamType")
    }

    override fun onSeiSendFail(result: Int) {
        LogInjectManager.info("Inject_DreamerPublisherEventHandler", arrayOf<Any?>("onSeiSendFail", result))
        info(TAG, "onSeiSendFail result=$result")
    }

    override fun onStartPublish(streamType: Int) {
        LogInjectManager.info("Inject_DreamerPublisherEventHandler", arrayOf<Any?>("onStartPublish", streamType))
        info(TAG, "onStartPublish streamType=$streamType")
    }

    override fun onStopPublish(streamType: Int) {
        LogInjectManager.info("Inject_DreamerPublisherEventHandler", arrayOf<Any?>("onStopPublish", streamType))
        info(TAG, "onStopPublish streamType=$streamType")
    }

    override fun onVideoDownloadPackageLossRate(rxPacketLossRate: Int, lastmileDelay: Int) {
        LogInjectManager.info(
            "Inject_DreamerPublisherEventHandler",
            arrayOf<Any?>("onVideoDownloadPackageLossRate", rxPacketLossRate, lastmileDelay)
        )
        // Logged at debug level, as are the upload loss and upload rate callbacks below.
        debug(
            TAG, "onVideoDownloadPackageLossRate rxPacketLossRate=" + rxPacketLossRate + ", lastmileDelay="
                    + lastmileDelay
        )
    }

    override fun onVideoEncodeResolution(width: Int, height: Int) {
        LogInjectManager.info("Inject_DreamerPublisherEventHandler", arrayOf<Any?>("onVideoEncodeResolution", width, height))
        info(TAG, "onVideoEncodeResolution width=$width, height=$height")
    }

    override fun onVideoEncodeType(encodeType: VideoEncoderType?) {
        LogInjectManager.info("Inject_DreamerPublisherEventHandler", arrayOf<Any?>("onVideoEncodeType", encodeType))
        info(TAG, "onVideoEncodeType encodeType=$encodeType")
    }

    /**
     * Only the injection entry is written; the bitrates never reach Logger.
     */
    override fun onVideoPackBitrate(sendBitrate: Int, receiveBitrate: Int) {
        LogInjectManager.info("Inject_DreamerPublisherEventHandler", arrayOf<Any?>("onVideoPackBitrate", sendBitrate, receiveBitrate))
    }

    override fun onVideoUploadPackageLossRate(txPacketLossRate: Int, lastmileDelay: Int) {
        LogInjectManager.info(
            "Inject_DreamerPublisherEventHandler",
            arrayOf<Any?>("onVideoUploadPackageLossRate", txPacketLossRate, lastmileDelay)
        )
        debug(
            TAG, "onVideoUploadPackageLossRate txPacketLossRate=" + txPacketLossRate + ", lastmileDelay="
                    + lastmileDelay
        )
    }

    override fun onVideoUploadRateEvent(bitrate: Int, frameRate: Int) {
        LogInjectManager.info("Inject_DreamerPublisherEventHandler", arrayOf<Any?>("onVideoUploadRateEvent", bitrate, frameRate))
        debug(TAG, "onVideoUploadRateEvent bitrate=" + bitrate + ", frameRate=" + frameRate)
    }
}
