/*
 * Start progress states: idle, pending, ready, or rejected with an optional reason.
 */
package com.yy.dreamer.plugin.liveanchorapi

/**
 * 开播状态。
 */
sealed class LiveStartState {
    object Idle : LiveStartState()
    object Pending : LiveStartState()
    object Ready : LiveStartState()
    class Rejected(val reason: String? = null) : LiveStartState()
}
