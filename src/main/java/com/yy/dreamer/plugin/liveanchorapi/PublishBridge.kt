/*
 * Declares publishing and republishing for a live type, each returning a SeatResult, plus stop and
 * resume.
 */
package com.yy.dreamer.plugin.liveanchorapi

interface PublishBridge {

    suspend fun publish(liveType: LiveType, liveContext: LiveAnchorSession): SeatResult

    fun stopPublish()

    suspend fun republish(liveType: LiveType, bizApi: BizApi): SeatResult

    fun onResume() = Unit
}
