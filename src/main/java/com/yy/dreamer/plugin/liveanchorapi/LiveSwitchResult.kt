/*
 * Switch outcome: the new live type on success, a failure reason, or cancellation.
 */
package com.yy.dreamer.plugin.liveanchorapi

/**
 * 直播类型切换结果封装。
 */
sealed class LiveSwitchResult {
    data class Success(val liveType: LiveType) : LiveSwitchResult()
    data class Failed(val reason: String) : LiveSwitchResult()
    object Cancelled : LiveSwitchResult()
}
