/*
 * Holds a built-in GPU config string and a global MP4 sampler filter level that starts at
 * FILTER_NONE.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect.mp4Gift.gpu

object SampleFilterConfig {

    const val GPU_CONFIG_JSON = "{\"gpuinfo\":[{\"brand\":\"Adreno\",\"level_1\":512,\"level_2\":630,\"pass\":0},{\"brand\":\"Mali-T\",\"level_1\":880,\"pass\":0},{\"brand\":\"Mali-G\",\"level_1\":72,\"level_2\":76,\"pass\":0},{\"brand\":\"PowerVR GM\",\"level_1\":9445,\"pass\":0},{\"brand\":\"PowerVR Rogue GE\",\"level_1\":8320,\"pass\":0},{\"brand\":\"PowerVR Rogue GT\",\"level_1\":7200,\"pass\":0}],\"isOpen\":1}"

    /**
     * Matches the isOpen value that GpuConfigModel's comment marks as off.
     */
    const val GPU_CHECK_CLOSE = 0

    const val FILTER_NONE = 0//关闭
    const val FILTER_LOW = 1//低清
    const val FILTER_MEDIUM = 1//中清
    const val FILTER_HIGH = 2//高清

    /**
     * Single process-wide value, so setting it changes the level for every reader.
     */
    var samplerFilter = FILTER_NONE
}
