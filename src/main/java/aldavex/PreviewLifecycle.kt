/*
 * Contract for starting and stopping a preview, setting a nullable performance level, and
 * releasing it.
 */
package aldavex

import com.yy.dreamer.plugin.liveanchorapi.entity.PerformanceLevelWrapper

/**
 * 预览效果服务
 */
interface PreviewLifecycle {

    fun onStartPreview()

    fun onStopPreview()

    fun setPhonePerformanceLevel(level: PerformanceLevelWrapper?)

    fun release()

}
