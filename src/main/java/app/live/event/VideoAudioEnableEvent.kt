/*
 * Event requesting video and audio enable states, plus an optional reason code.
 */
package app.live.event

import com.yy.mobile.util.log.Logger

/**
 * [VideoAudioEnableEvent] class.
 */
class VideoAudioEnableEvent(val enableVideo: Boolean, val enableAudio: Boolean) {
    /**
     * Defaults to 0; every assignment is logged before being stored.
     */
    var reason = 0
        set(value) {
            Logger.info(TAG, "VideoAudioEnableEvent: set reason:$value")
            field = value
        }

    override fun toString(): String {
        return "VideoAudioEnableEvent(enableVideo=$enableVideo, enableAudio=$enableAudio, reason=$reason)"
    }

    companion object {
        const val TAG = "VideoAudioEnableEvent"
        const val REASON_1 = 1
        const val REASON_2 = 2
    }
}
