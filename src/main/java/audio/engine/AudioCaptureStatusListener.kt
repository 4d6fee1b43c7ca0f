/*
 * Adds a microphone error status callback to the audio capture callback.
 */
package audio.engine

import tv.athena.live.streamanagerchor.AudioCaptureCallback

interface AudioCaptureStatusListener : AudioCaptureCallback {
    /**
     * 麦克风异常回调
     */
    fun onAudioCaptureStatus(status: Int)
}
