package com.yy.dreamer.plugin.liveanchorapi.entity

/** The phone's performance level as the beauty and effect preview is told it (higher is faster). */
data class PerformanceLevelWrapper(val level: Int = 0)
