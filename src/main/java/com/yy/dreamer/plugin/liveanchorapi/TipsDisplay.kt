/*
 * Declares a fire-and-forget display that takes the tip text to show.
 */
package com.yy.dreamer.plugin.liveanchorapi

/**
 * 单向用户提示，不等待回执。
 */
interface TipsDisplay {
    fun show(tips: String)
}
