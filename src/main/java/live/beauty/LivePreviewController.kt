/*
 * Contract for driving a live preview: start and stop it, pass a device performance level that may
 * be null, and release its resources.
 */
package live.beauty

import com.yy.dreamer.plugin.liveanchorapi.entity.PerformanceLevelWrapper

interface LivePreviewController {

    /**
     * 开启预览
     */
    fun onStartPreview()

    /**
     * 停止预览
     */
    fun onStopPreview()


    /**
     * 更新设备性能等级
     */
    fun setPhonePerformanceLevel(level: PerformanceLevelWrapper?)


    /**
     * 释放资源
     */
    fun release()

}
