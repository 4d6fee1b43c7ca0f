/*
 * Seat result: success, busy, or failure with an error code and optional message.
 */
package com.yy.dreamer.plugin.liveanchorapi

/** 麦位操作结果 */
sealed class SeatResult {
    object Success : SeatResult()
    object Busy : SeatResult()
    data class Failed(val errorCode: Int, val message: String?) : SeatResult()
}
