package com.yy.dreamer.plugin.liveanchorapi

/**
 * 打开美颜页面后的选择
 */
enum class BeautyPanelChoice {
    StartVideoLive, //视频直播
    StartGarneDex, //语音直播
    /**
     * Cancel is also the answer when no choice is made.
     */
    Cancel, //取消
}
