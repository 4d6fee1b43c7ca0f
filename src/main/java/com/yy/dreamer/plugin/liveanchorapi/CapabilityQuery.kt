/*
 * Declares a suspending lookup that turns a LiveAnchorSession into a LiveStartState.
 */
package com.yy.dreamer.plugin.liveanchorapi

/**
 * 能力查询。
 */
interface CapabilityQuery {

    suspend fun query(liveContext: LiveAnchorSession): LiveStartState
}
