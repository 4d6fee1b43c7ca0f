/*
 * Mutes live-room audio when the channel's extendInfo has channel_from "26" and Welkin JSON with
 * an audioUrl, and later undoes that. hasCloseAudio links closeWelkinAudio to revertAudio, so
 * audio is reopened only if this helper closed it. recordCurrentTime just stamps lastRecordTime.
 */
package app.live.asynccontent

import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.mobile.abtest.asynccontent.AsyncContentUtils
import com.yy.mobile.abtest.asynccontent.DialogManager
import com.yy.mobile.sdkwrapper.flowmanagement.api.audio.AudioManager
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.garvato.core.live.livedata.WelkinConfigInfo

class AsyncContentLiveHelper {

    private var audioClosed = false

    /**
     * Stays -1 until recordCurrentTime first runs, then holds epoch milliseconds.
     */
    var lastRecordTime = -1L
        private set

    var hasCloseAudio: Boolean
        get() = audioClosed
        /**
         * Private, so only closeWelkinAudio and revertAudio change the flag, and each change is
         * logged.
         */
        private set(value) {
            Logger.info(TAG, "set has close audio: $value")
            audioClosed = value
        }

    companion object {
        private const val TAG = "AsyncContentLiveHelper"
    }

    fun closeWelkinAudio() {
        if (DialogManager.getAsyncContentConfig().hasAsyncContent()
            && DialogManager.getWelkinFeature().isWelkinAudioFeature()
        ) {
            val channelApi = ChannelApi.Factory.get()
            val extendInfo = channelApi?.extendInfo
            // A null ChannelApi or extendInfo yields null here, which fails the match and skips
            // closing.
            if (extendInfo?.get("channel_from") == "26") {
                val configStr = extendInfo?.get("sync_content_welkin_info")
                if (!configStr.isNullOrEmpty()) {
                    // A null parse result makes audioUrl null, so the check below skips closing.
                    val welkinConfigInfo = JsonParser.parse(configStr, WelkinConfigInfo::class.java) as WelkinConfigInfo?
                    if (!welkinConfigInfo?.audioUrl.isNullOrEmpty()
                        && AsyncContentUtils.Checker.check(welkinConfigInfo?.audioShowCount)) {
                        Logger.info(TAG, "close live audio")
                        AudioManager.getInstance().closeAudio()
                        hasCloseAudio = true
                    }
                }
            }
        }
    }

    fun recordCurrentTime() {
        lastRecordTime = System.currentTimeMillis()
    }

    fun revertAudio() {
        // Without this guard, audio muted by some other code would be reopened here.
        if (hasCloseAudio) {
            Logger.info(TAG, "revert audio after close live audio")
            AudioManager.getInstance().openAudio()
            hasCloseAudio = false
        }
    }

}
