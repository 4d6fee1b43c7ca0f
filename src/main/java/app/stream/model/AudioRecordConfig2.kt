/*
 * Carries a recording's file path plus tunable mode, sample rate and quality, which default to 0,
 * 48000 and 2.
 */
package app.stream.model

/**
 * 录制配置
 */
class AudioRecordConfig2 (
    /**
     * 录制文件路径
     */
    val filePath: String
) {
    /**
     * 录制模式
     */
    var saverMode:Int = 0

    /**
     * 录制的采样率
     */
    var sampleRate = 48000

    /**
     * 录制的音频质量
     */
    var quality: Int = 2

    override fun toString(): String {
        return "AudioRecordConfig(filePath='$filePath', saverMode=$saverMode, sampleRate=$sampleRate, quality=$quality)"
    }
}
