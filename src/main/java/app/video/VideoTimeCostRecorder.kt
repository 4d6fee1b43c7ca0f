package app.video

import base.BaseModule

/**
 * 视频显示耗时记录
 *  一次性：录制开始时间-录制结束时间；
 *  顺序：原始流显示时间-混流显示时间；
 * 两个维度
 */
interface VideoTimeCostRecorder : BaseModule {

    /**
     * 根据[taskId]记录起始时间
     * [needMonitorTimeOut]为true时监控超时
     */
    fun recordStartTimeOriginal(taskId: String, startTime: Long, needMonitorTimeOut: Boolean)

    /**
     * 根据[taskId]记录结束时间，并取和其对应的开始时间，形成目标耗时上报.
     * StartTime -- endTime1 -- endTime2
     */
    fun recordEndTimeOriginal(taskId: String, endTime: Long)

    /**
     * 根据[taskId]记录起始时间，
     * [needMonitorTimeOut]为true时监控超时
     */
    fun recordStartTimeMix(taskId: String, startTime: Long, needMonitorTimeOut: Boolean)

    /**
     * 根据[taskId]记录结束时间，并取和其对应的开始时间，形成目标耗时上报.
     * StartTime -- endTime1 -- endTime2
     */
    fun recordEndTimeMix(taskId: String, endTime2: Long)
}
