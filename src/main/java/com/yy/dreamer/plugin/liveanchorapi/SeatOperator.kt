/*
 * Declares suspending take-seat and leave-seat calls; the seat position defaults to 0.
 */
package com.yy.dreamer.plugin.liveanchorapi

/**
 * 麦位操作。
 */
interface SeatOperator {

    suspend fun takeSeat(role: Int, liveType: LiveType, position: Int = 0): ConfirmState

    suspend fun leaveSeat(role: Int): ConfirmState
}
