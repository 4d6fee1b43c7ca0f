package com.yy.dreamer.plugin.liveanchorapi.entity

/** Whether the camera preview is running. */
enum class PreviewState {
    OPEN,
    CLOSE
}
