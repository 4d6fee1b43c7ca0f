package com.yy.mobile.plugin.fennero.core.baseroom

/**
 * When a failed room heartbeat is sent again: only while in the channel, and only when no heartbeat
 * timer is running (a running timer sends the next beat itself).
 */
object HeartBeatRetryPolicy {
    fun retry(inChannel: Boolean, timerRunning: Boolean): Boolean = inChannel && !timerRunning
}
