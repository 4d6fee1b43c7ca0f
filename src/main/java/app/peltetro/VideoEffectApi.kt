package app.peltetro

import com.yy.dreamer.plugin.liveanchorapi.entity.PerformanceLevelWrapper

/** The anchor's video effects around the camera preview, and the phone's performance level for them. */
interface VideoEffectApi {
    fun onStartPreview()

    fun onStopPreview()

    fun release()

    fun setPhonePerformanceLevel(level: PerformanceLevelWrapper?)
}
