/*
 * A single object whose init logs and then initializes the audio denoise helper.
 */
package com.yy.mobile.plugin.fennero.core.media

import com.yy.mobile.util.log.Logger

/**
 * 插件启动时准备媒体能力：音频降噪库和 AI 模型资源（媒体引擎初始化后加载）
 */
object MediaManager {
    private const val TAG = "MediaManager"

    fun init() {
        Logger.info(TAG, "init")
        AudioDeNoiseHelper.init()
    }
}
