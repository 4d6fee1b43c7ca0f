/*
 * Declares a suspending live-mode switch that returns Success, Failed or Skipped.
 */
package com.yy.dreamer.plugin.liveanchorapi

/**
 * 直播模式切换。
 */
interface ModeSwitcher {

    suspend fun switch(liveContext: LiveAnchorSession): SwitchResult
}
