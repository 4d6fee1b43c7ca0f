/*
 * Measures, per task id, the gap between a start time and an end time for video display, and
 * reports it as a statistics event. A start call stores an Entity in the shared map and can arm a
 * 4-second timer that later drops it without a report. An end call for the same id computes end
 * minus start, reports it through WellatoSDK, and removes the entry. An end with no matching live
 * start reports nothing.
 */
package app.video

import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.hiidostatis.api.WellatoSDK
import com.yy.hiidostatis.api.StatisContent
import com.yy.mobile.util.log.Logger
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * 视频显示耗时记录
 */
@DartsRegister(dependent = VideoTimeCostRecorder::class)
class VideoDisplayTimeCostImpl : VideoTimeCostRecorder {

    companion object {
        const val TAG = "VideoDisplayTimeCostImpl"
        const val TOPIC = "mbsdkquality"
        const val VIDEO_TIMECOST_EVENT: String = "video_display_timecost"
        const val ORIGINAL_TIMECOST_EVENT: String = "original_video_display_timecos"
        const val MIX_TIMECOST_EVENT: String = "mix_video_display_timecost"
    }

    /**
     * One live entry per id, shared by the caller's threads and the timer callback. A new start
     * for an id replaces the older entry.
     */
    private val tasks: MutableMap<String, Entity> = ConcurrentHashMap()

    /**
     * topic is sent inside the content as the "topic" field. The TOPIC constant is passed
     * separately as the packer topic.
     */
    data class Entity(
            var id: String = "",
            // 显示类型 originalTimeCost, mixTimeCost
            var event: String = "",
            var topic: String = VIDEO_TIMECOST_EVENT,
            var startTime:  Long = 0,
            var endTime: Long = 0,
            var timecost: Long = 0,
            var timeOut: Disposable? = null
    )

    /**
     * The payload carries topic, event and a "msg" field holding JSON like {"timecost":350}.
     */
    private fun wellatoReport(entity: Entity) {
        Logger.info(TAG, "wellatoReport event:${entity.event} ,timeCost:${entity.timecost}")
        val args = StatisContent()
        args.put("topic", entity.topic)
        args.put("event", entity.event)
        val jsonObject = JSONObject()
        jsonObject.put("timecost", entity.timecost)
        args.put("msg", jsonObject.toString())
        WellatoSDK.instance().homeHdStatisV3ReportPacker(TOPIC, args)
    }

    private fun isTaskExist(taskId: String): Boolean {
        return tasks[taskId] != null
    }

    /**
     * Disposes the pending timer before removing the entry, so an old timer cannot fire for this
     * id later. An unknown id is a no-op apart from the log.
     */
    private fun removeTask(taskId: String) {
        Logger.info(TAG, "removeTask taskId:$taskId")
        if (isTaskExist(taskId)) {
            val entity = tasks[taskId]
            entity?.timeOut?.dispose()
        }
        tasks.remove(taskId)
    }

    /**
     * Drops the entry without reporting. Only the timeout path calls this.
     */
    private fun stop(taskId: String) {
        val entity = tasks[taskId]
        Logger.info(TAG, "stop taskId:$taskId")
        entity?.let {
            removeTask(taskId)
        }
    }

    private fun recordStart(taskId: String, startTime: Long, needMonitorTimeOut: Boolean) {
        val isExist = isTaskExist(taskId)
        Logger.info(TAG, "recordStart isTaskExist:$isExist, taskId:$taskId, needMonitorTimeOut:$needMonitorTimeOut, startTime:${startTime} ")

        val entity = Entity().also {
            it.id = taskId
            it.startTime = startTime
        }
        // The old entry is removed first so its timer is disposed, not just overwritten.
        if (isExist) {
            removeTask(taskId)
        }
        tasks[taskId] = entity
        // The timer is armed only after the put, because startMonitorTimeOut returns null when the
        // id is not yet in the map.
        if (needMonitorTimeOut) {
            entity.timeOut = startMonitorTimeOut(taskId)
        }
    }

    private fun startMonitorTimeOut(taskId: String): Disposable? {
        val isExsit = isTaskExist(taskId)
        Logger.info(TAG, "startMonitorTimeOut: taskId:$taskId ,isTaskExist:$isExsit")
        if (!isExsit) {
            return null
        }
        val monitored = tasks[taskId]
        return Observable.timer(4, TimeUnit.SECONDS).subscribe {
            // The identity check makes a timer from an earlier start of a reused id leave the
            // newer Entity alone.
            if (tasks[taskId] != null && tasks[taskId] === monitored) {
                Logger.info(TAG, "startMonitorTimeOut response: taskId:$taskId")
                stop(taskId)
            }
        }
    }

    private fun recordEnd(taskId: String, event: String, endTime: Long) {
        val isExist = isTaskExist(taskId)
        Logger.info(TAG, "recordEnd isTaskExist:$isExist, taskId:$taskId, event:$event, endTime:$endTime ")
        // Example: start 1000 and end 1350 give a timecost of 350. The report is sent before
        // removal, and a second end for the same id finds nothing.
        if (isExist) {
            tasks[taskId]?.let {
                it.endTime = endTime
                it.event = event
                it.timecost = endTime - it.startTime
                wellatoReport(it)
                removeTask(taskId)
            }
        }
    }

    /**
     * Original and mix starts share one path, so the event name is chosen only by which end method
     * is called. Both kinds also share the same id space in the map.
     */
    override fun recordStartTimeOriginal(taskId: String, startTime: Long, needMonitorTimeOut: Boolean) {
        Logger.info(TAG, "recordStartTimeOriginal startTime:$startTime")
        recordStart(taskId, startTime, needMonitorTimeOut)
    }

    override fun recordEndTimeOriginal(taskId: String, endTime: Long) {
        Logger.info(TAG, "recordEndTimeOriginal endTime:$endTime")
        recordEnd(taskId, ORIGINAL_TIMECOST_EVENT, endTime)
    }

    override fun recordStartTimeMix(taskId: String, startTime: Long, needMonitorTimeOut: Boolean) {
        Logger.info(TAG, "recordStartTimeMix taskId:$taskId, startTime:$startTime ,needMonitorTimeOut:$needMonitorTimeOut")
        recordStart(taskId, startTime, needMonitorTimeOut)
    }

    /**
     * Reported under MIX_TIMECOST_EVENT with the same end-minus-start cost.
     */
    override fun recordEndTimeMix(taskId: String, endTime2: Long) {
        Logger.info(TAG, "recordEndTime2Mix endTime1:$endTime2")
        recordEnd(taskId, MIX_TIMECOST_EVENT, endTime2)
    }
}
