/*
 * Seat operation outcome as a success flag; errorMessage defaults to empty text.
 */
package com.yy.dreamer.plugin.liveanchorapi

data class SeatOperationResult(
    val isSuccess: Boolean,
    val errorMessage: String = ""
)
