/*
 * Models a mode-switch outcome: either the new type, a failure reason, or skipped.
 */
package com.yy.dreamer.plugin.liveanchorapi

/**
 * 模式切换结果。
 */
sealed class SwitchResult {
    data class Success(val newType: LiveType) : SwitchResult()
    data class Failed(val reason: String) : SwitchResult()
    object Skipped : SwitchResult()
}
