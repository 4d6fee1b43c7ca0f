/*
 * Measures the time between a start call and an end call for each taskId and reports it to a stats
 * SDK. A start call puts a fresh entity into a concurrent map, replacing and cancelling any
 * earlier one under the same id, and can arm a 4-second timer that drops the entry without
 * reporting. An end call computes end minus start, tags the entity with the mix or original event,
 * reports it and removes it. An end with no pending start does nothing. Both start variants behave
 * the same, so only the end call decides the event.
 */
package app.watchlive.stats

import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.hiidostatis.api.WellatoSDK
import com.yy.hiidostatis.api.StatisContent
import com.yy.mobile.util.log.MLog
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import org.json.JSONObject

@DartsRegister(dependent = TimeCostRecorder::class)
class VideoDisplayTimeCost: TimeCostRecorder {

    companion object {
        const val TAG = "VideoDisplayTimeCostImpl"
        const val WELLATO_TOPIC =
            "mbsdkquality"
        const val DEFAULT_TOPIC = "video_display_timecost"
        const val ORIGINAL_TIMECOST_EVENT = "original_video_display_timecos"
        const val MIX_TIMECOST_EVENT = "mix_video_display_timecost"
    }
    /**
     * Pending measurements keyed by taskId. An entry lives until its end call, its timeout or a
     * later start with the same id.
     */
    private val timeCostMap: MutableMap<String, TimeCostEntity> = ConcurrentHashMap()

    /**
     * Event and timecost are filled in only when the task ends. timeOut holds the armed timer, if
     * any.
     */
    data class TimeCostEntity(
            var id : String = "",
            var event: String = "",
            var topic: String = DEFAULT_TOPIC,
            var startTime: Long = 0,
            var endTime: Long = 0,
            var timecost: Long = 0,
            var timeOut: Disposable? = null
    )

    /**
     * The msg field carries a JSON object with only the timecost, e.g. {"timecost":750}.
     */
    private fun reportToWellato(timeCostEntity: TimeCostEntity) {
        MLog.info(TAG, "wellatoReport event:${timeCostEntity.event} ,timeCost:${timeCostEntity.timecost}")
        val statisContent = StatisContent()
        statisContent.put("topic", timeCostEntity.topic)
        statisContent.put("event", timeCostEntity.event)
        val jsonObject = JSONObject()
        jsonObject.put("timecost", timeCostEntity.timecost)
        statisContent.put("msg", jsonObject.toString())
        // The SDK call uses WELLATO_TOPIC, while the "topic" field inside the content carries the
        // entity's own topic.
        WellatoSDK.instance().reportCommonEventAsync(WELLATO_TOPIC, statisContent)
    }

    private fun isTaskExist(taskId: String) : Boolean {
        return timeCostMap[taskId] != null
    }

    /**
     * Reports only while a start is pending. With startTime 1000 and endTime 1750, timecost is
     * 750. Removing the entity afterwards means a second end for the same id reports nothing.
     */
    private fun recordEnd(taskId: String, event: String, endTime: Long) {
        val  isTaskExist = isTaskExist(taskId)
        MLog.info(TAG, "recordEnd isTaskExist:$isTaskExist, taskId:$taskId, event:$event, endTime:$endTime ")
        if (isTaskExist) {
            val timeCostEntity = timeCostMap[taskId]
            timeCostEntity?.apply {
                this.endTime = endTime
                this.event = event
                this.timecost = endTime - startTime
                reportToWellato(this)
                removeTask(taskId)
            }
        }
    }

    /**
     * Starting again with a live taskId discards the earlier measurement and cancels its timer, so
     * only the latest start counts.
     */
    private fun recordStart(taskId: String, startTime: Long, needMonitorTimeOut: Boolean) {
        val  isTaskExist = isTaskExist(taskId)
        MLog.info(TAG, "recordStart isTaskExist:$isTaskExist, taskId:$taskId, needMonitorTimeOut:$needMonitorTimeOut, startTime:$startTime ")
        val timeCostEntity = TimeCostEntity()
        timeCostEntity.id = taskId
        timeCostEntity.startTime = startTime
        if (isTaskExist) {
            removeTask(taskId)
        }
        // The entity must be stored before the timer is armed, because startMonitorTimeOut returns
        // null for an unknown taskId.
        timeCostMap[taskId] = timeCostEntity
        if (needMonitorTimeOut) {
            timeCostEntity.timeOut = startMonitorTimeOut(taskId)
        }
    }

    /**
     * Disposing first keeps a pending timer from firing for an entry that is gone. Removing an
     * absent id is harmless.
     */
    private fun removeTask(taskId: String) {
        MLog.info(TAG, "removeTask taskId:$taskId")
        if (isTaskExist(taskId)) {
            val timeCostEntity = timeCostMap[taskId]
            timeCostEntity?.timeOut?.dispose()
        }
        timeCostMap.remove(taskId)
    }

    private fun startMonitorTimeOut(taskId: String) : Disposable? {
        val isTaskExist = isTaskExist(taskId)
        MLog.info(TAG, "startMonitorTimeOut: taskId:$taskId ,isTaskExist:$isTaskExist")
        if(!isTaskExist) return null
        val monitoredEntity = timeCostMap[taskId]
        // Observable.timer emits once, after 4 seconds, on RxJava's computation scheduler, so the
        // callback runs off the caller's thread.
        return Observable.timer(4, TimeUnit.SECONDS)
                .subscribe {
                    val timeCostEntity = timeCostMap[taskId]
                    // The identity check lets a timer act only on the entity it was armed for, not
                    // on a newer one stored later under the same id.
                    if (timeCostEntity != null && timeCostEntity === monitoredEntity) {
                        MLog.info(TAG, "startMonitorTimeOut response: taskId:$taskId")
                        stopTask(taskId)
                    }
                }
    }

    /**
     * A timed-out task is dropped without a report, so a task that does not end within 4 seconds
     * sends no event.
     */
    private fun stopTask(taskId: String){
        val timeCostEntity = timeCostMap[taskId]
        MLog.info(TAG, "stop taskId:$taskId")
        timeCostEntity?.apply {
            removeTask(taskId)
        }
    }

    override fun recordEndTimeMix(taskId: String, endTime2: Long) {
        MLog.info(TAG, "recordEndTime2Mix endTime1:$endTime2")
        recordEnd(taskId = taskId, event = MIX_TIMECOST_EVENT, endTime = endTime2)
    }

    override fun recordEndTimeOriginal(taskId: String, endTime: Long) {
        MLog.info(TAG, "recordEndTimeOriginal endTime:$endTime")
        recordEnd(taskId = taskId, event = ORIGINAL_TIMECOST_EVENT, endTime = endTime)
    }

    override fun recordStartTimeMix(taskId: String, startTime: Long, needMonitorTimeOut: Boolean) {
        MLog.info(TAG, "recordStartTimeMix taskId:$taskId, startTime:$startTime ,needMonitorTimeOut:$needMonitorTimeOut")
        recordStart(taskId = taskId, startTime = startTime, needMonitorTimeOut = needMonitorTimeOut)
    }

    override fun recordStartTimeOriginal(taskId: String, startTime: Long, needMonitorTimeOut: Boolean) {
        MLog.info(TAG, "recordStartTimeOriginal startTime:${startTime}")
        recordStart(taskId = taskId, startTime = startTime, needMonitorTimeOut = needMonitorTimeOut)
    }
}
