/*
 * Holds the settings for one audio recording: a fixed file path plus mutable saver mode, sample
 * rate and quality. Each read passes its accessor name to LogInjectManager.info, and each write
 * passes the name and the new value, before the backing field is touched.
 */
package anchor.plugin.config

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class AudioRecordConfig2(private val filePath: String) {

    fun getFilePath() : String {
        LogInjectManager.info("Inject_AudioRecordConfig", "getFilePath")
        return filePath
    }

    var saverMode = 0
        get() {
            LogInjectManager.info("Inject_AudioRecordConfig", "getSaverMode")
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_AudioRecordConfig", "setSaverMode", value)
            field = value
        }

    /**
     * Defaults to 48000; the setter stores any Int without a range check.
     */
    var sampleRate = 48000
        get() {
            LogInjectManager.info("Inject_AudioRecordConfig", "getSampleRate")
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_AudioRecordConfig", "setSampleRate", value)
            field = value
        }

    var quality = 2
        get() {
            LogInjectManager.info("Inject_AudioRecordConfig", "getQuality")
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_AudioRecordConfig", "setQuality", value)
            field = value
        }

    /**
     * The last three values are read through their getters, so one call reports three getter
     * names; filePath is read directly and reports nothing.
     */
    override fun toString(): String {
        return "AudioRecordConfig(filePath='$filePath', saverMode=$saverMode, sampleRate=$sampleRate, quality=$quality)"
    }
}
