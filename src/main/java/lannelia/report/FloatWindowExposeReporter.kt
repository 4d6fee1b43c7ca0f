/*
 * Reports how long a floating window stays shown or hidden, as statistic events sent in segments.
 * reportShow, reportHide and reportDestroy each first cancel the pending task and call run to
 * flush the current segment. After that, reportShow and reportHide open a new segment, while
 * reportDestroy ends the session. run reposts itself every five seconds and sends the elapsed
 * seconds, the session id and actType. reportCreate has to come first, because run sends nothing
 * while sessionId is blank.
 */
package lannelia.report

import statistic.StatisticService
import ServiceLocator2.ServiceLocator
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import tv.athena.live.channel.IChannelService

class FloatWindowExposeReporter: Runnable{

    companion object{
        private const val TAG = "FloatWindowExposeReporter"
        private const val REPORT_INTERVAL_MS :Long = 5 * 1000
    }

    private var sessionId = ""
    /**
     * 0 while shown and 1 while hidden, sent as act_type.
     */
    private var actType = 0
    /**
     * Zero means no open segment, and run skips reporting until it is set.
     */
    private var sessionStartTime: Long = 0

    private fun generateSessionId(timestamp: Long): String{
        LogInjectManager.info("Inject_FloatWindowExposeReporter", arrayOf("generateSessionId", timestamp));
        val sb = StringBuilder()
        val channelApi = ServiceLocator.getService(IChannelService::class.java)?.channelApi
        val channel = channelApi?.currentChannel;
        // The id is subSid and the timestamp joined by an underscore, with 0 in place of subSid
        // outside a channel, for example 0_12345.
        sb.append(if (channel == null) "0_" else channel.subSid.toString() + "_")
            .append(timestamp)
        val session = sb.toString();
        Logger.info(TAG, "generate session id:$session")
        return session;
    }

    fun reportCreate(){
        LogInjectManager.info("Inject_FloatWindowExposeReporter", arrayOf("reportCreate"));
        sessionStartTime = 0
        sessionId = ""
        actType = 0
        YYTaskExecutor.removeTask(this)
        // reportShow runs before the id is generated so that sessionStartTime already holds the
        // show time used in the id; its flush sends nothing because sessionId is still blank.
        reportShow()
        sessionId = generateSessionId(sessionStartTime)
        Logger.info(TAG, "reportCreate $sessionId")
    }

    fun reportDestroy(){
        LogInjectManager.info("Inject_FloatWindowExposeReporter", arrayOf("reportDestroy"));
        Logger.info(TAG, "reportDestroy $sessionId")
        YYTaskExecutor.removeTask(this)
        //主动调用一次上报，确保放入队列后上报
        run()
        sessionId = ""
        sessionStartTime = 0
        // run reposted the task, so it is removed again to stop the timer once the session ends.
        YYTaskExecutor.removeTask(this)
    }

    fun reportHide(){
        LogInjectManager.info("Inject_FloatWindowExposeReporter", arrayOf("reportHide"));
        YYTaskExecutor.removeTask(this)
        //主动调用一次上报，确保放入队列后上报
        run()
        sessionStartTime = System.currentTimeMillis()
        actType = 1
        Logger.info(TAG, "reportHide $sessionId")
    }

    fun reportShow() {
        LogInjectManager.info("Inject_FloatWindowExposeReporter", arrayOf("reportShow"));
        YYTaskExecutor.removeTask(this)
        //主动调用一次上报，确保放入队列后上报
        run()
        sessionStartTime = System.currentTimeMillis()
        actType = 0
        Logger.info(TAG, "reportShow $sessionId")
    }

    override fun run() {
        LogInjectManager.info("Inject_FloatWindowExposeReporter", arrayOf("run"));
        // Rescheduling happens before the guard, so the five-second loop keeps running even when
        // there is nothing to send.
        YYTaskExecutor.postDelayed(this, REPORT_INTERVAL_MS)
        if (sessionId.isBlank() || sessionStartTime == 0L) {
            return
        }
        val params: MutableMap<String, String> = LinkedHashMap()
        params["sess_id"] = sessionId
        // Elapsed seconds as a float string, so 7500 ms gives 7.5. The value grows across ticks,
        // since only show or hide resets sessionStartTime.
        params["dr"] = ((System.currentTimeMillis() - sessionStartTime) / 1000f).toString()
        params["act_type"] = actType.toString()
        DartsApi.getDartsNullable(
            StatisticService::class.java
        )?.sendEventStatistic("60139678", "n2212", params)
        Logger.debug(TAG, "60139678.n2212 $params")
    }

}
