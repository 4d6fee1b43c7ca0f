/*
 * Contract for timing tasks by id, with start and end calls for mix and original variants and
 * optional timeout monitoring.
 */
package app.watchlive.stats

import ServiceLocator2.BaseGameApi

interface TimeCostRecorder: BaseGameApi {

    fun recordStartTimeMix(taskId: String, startTime: Long, needMonitorTimeOut: Boolean)

    fun recordEndTimeMix(taskId: String, endTime2: Long)

    fun recordStartTimeOriginal(taskId: String, startTime: Long, needMonitorTimeOut: Boolean)

    fun recordEndTimeOriginal(taskId: String, endTime: Long)

}
