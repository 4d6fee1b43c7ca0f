/*
 * Each callback delivers a recording state together with an integer duration.
 */
package anchor.plugin.config

import com.yy.dreamer.plugin.liveanchorapi.entity.AudioRecordState

interface AudioRecordListener2 {
    /**
     * 音频录制回调
     */
    fun onAudioRecordState(state: AudioRecordState, duration: Int)
}
