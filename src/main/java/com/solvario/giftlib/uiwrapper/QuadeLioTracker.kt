package com.solvario.giftlib.uiwrapper

import com.yy.mobile.util.log.Logger

/** Panel statistics: the panel is shown (statistics are kept in the log only). */
object QuadeLioTracker {
    private const val TAG = "QuadeLioTracker"

    fun trackShow() {
        Logger.info(TAG, "gift panel shown from ${QuadeLioEngine.getCurrentShowingFrom()}")
    }
}
