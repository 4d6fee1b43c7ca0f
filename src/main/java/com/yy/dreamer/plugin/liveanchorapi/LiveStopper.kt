/*
 * Declares a suspending stop for a session that returns a LiveSwitchResult.
 */
package com.yy.dreamer.plugin.liveanchorapi

/**
 * 停播器。
 */
interface LiveStopper {

    suspend fun stop(liveContext: LiveAnchorSession): LiveSwitchResult
}
