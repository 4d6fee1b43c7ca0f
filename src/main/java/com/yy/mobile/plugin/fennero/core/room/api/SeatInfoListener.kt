/*
 * Callback that receives the current list of video seats, which may be null.
 */
package com.yy.mobile.plugin.fennero.core.room.api

interface SeatInfoListener {
    fun onSeatInfoUpdate(seatInfo: List<VideoSeatInfo>?)
}
