package elraren

import tv.athena.live.streamanagerchor._g

/**
 * An implementer must also meet everything inherited from _g, not only this callback.
 */
interface AudioCaptureListener : _g {
    /**
     * 通知当前音频采集状态
     * @param status 音频采集状态
     */
    fun onAudioCaptureStatus(status: Int)
}
