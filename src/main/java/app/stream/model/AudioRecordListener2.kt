package app.stream.model

import com.yy.dreamer.plugin.liveanchorapi.entity.AudioRecordState

/**
 * 本地录制文件状态变化监听器
 */
interface AudioRecordListener2 {

    /**
     * 本地录制状态变化回调
     * @param state 状态变化映射值，类型为 {@link AudioRecordState}
     * @param duration 当前已录制的时长
     */
    fun onAudioRecordState(state: AudioRecordState, duration: Int)
}
