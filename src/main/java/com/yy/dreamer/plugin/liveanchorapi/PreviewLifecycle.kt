/*
 * Callbacks for a preview's start, stop and release, plus a nullable device performance level
 * setting.
 */
package com.yy.dreamer.plugin.liveanchorapi

import com.yy.dreamer.plugin.liveanchorapi.entity.PerformanceLevelWrapper

interface PreviewLifecycle {
    fun onStartPreview()
    fun onStopPreview()
    fun release()
    fun setPhonePerformanceLevel(level: PerformanceLevelWrapper?)
}
