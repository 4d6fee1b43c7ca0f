package elraren

import tv.athena.live.streamanagerchor.AudioCaptureCallback

/**
 * An implementer must also meet everything inherited from AudioCaptureCallback, not only this callback.
 */
interface AudioCaptureListener : AudioCaptureCallback {
    /**
     * 通知当前音频采集状态
     * @param status 音频采集状态
     */
    fun onAudioCaptureStatus(status: Int)
}
