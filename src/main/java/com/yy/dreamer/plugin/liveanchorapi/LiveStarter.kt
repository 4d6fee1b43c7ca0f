/*
 * Declares suspending host and guest start paths, with the guest at a given position, plus a busy
 * query.
 */
package com.yy.dreamer.plugin.liveanchorapi

/**
 * 开播管线。
 */
interface LiveStarter {

    suspend fun startCompereLive(liveContext: LiveAnchorSession): LiveSwitchResult

    fun onResume() = Unit

    suspend fun startGuestLive(liveContext: LiveAnchorSession, position: Int): LiveSwitchResult

    fun isBusy(): Boolean
}
