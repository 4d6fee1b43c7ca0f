package com.yy.mobile.plugin.fennero.ui.components.voicechanger

/**
 * 试音状态
 */
enum class AuditionState {
    /**
     * 初始状态
     */
    INIT,

    /**
     * 录制中
     */
    RECORDING,

    /**
     * 播放中
     */
    PLAYING
}
