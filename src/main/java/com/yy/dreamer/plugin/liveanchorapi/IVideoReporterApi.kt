/*
 * Start/stop contract; start's on-seat check defaults to always true.
 */
package com.yy.dreamer.plugin.liveanchorapi

interface IVideoReporterApi {

    fun start(isOnSeat: () -> Boolean = { true })

    fun stop()
}
