/*
 * Holds the sampler filter level and the built-in GPU table; the GPU detection code parses the
 * table and then overwrites samplerFilter from the GL thread.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect.mp4Gift.gpu

object SamplerConfig {
    /**
     * Stays FILTER_AUTO until detection assigns a level.
     */
    var samplerFilter = FILTER_AUTO
    /**
     * isOpen 1 turns detection on; rows without level_2 can only reach the medium or auto level.
     */
    const val GPU_INFO_JSON = "{\"gpuinfo\":[{\"brand\":\"Adreno\",\"level_1\":512,\"level_2\":630,\"pass\":0},{\"brand\":\"Mali-T\",\"level_1\":880,\"pass\":0},{\"brand\":\"Mali-G\",\"level_1\":72,\"level_2\":76,\"pass\":0},{\"brand\":\"PowerVR GM\",\"level_1\":9445,\"pass\":0},{\"brand\":\"PowerVR Rogue GE\",\"level_1\":8320,\"pass\":0},{\"brand\":\"PowerVR Rogue GT\",\"level_1\":7200,\"pass\":0}],\"isOpen\":1}";
    /**
     * 自动
     */
    const val FILTER_AUTO: Int = 0
    /**
     * 中级
     */
    const val FILTER_MEDIUM: Int = 1
    /**
     * 低级
     */
    const val FILTER_LOW: Int = 2
    /**
     * 高级
     */
    const val FILTER_FULL: Int = 0
    /**
     * 低采样
     */
    const val FILTER_LOWEST: Int = 1
}
