/*
 * Sends periodic exposure statistics for a floating window, so each report tells how long the
 * window has been shown or hidden. The public report methods cancel the pending task, call run()
 * once to flush the current segment, and then start a new segment by resetting showTime and
 * actType. run() re-posts itself every REPORT_INTERVAL_MS through YYTaskExecutor and reports only
 * while both sessionId and showTime are set. reportCreate must come first to get a session id, and
 * reportDestroy ends the loop.
 */
package app.floatwindow.report

import statistic.StatisticReporter as StatisticsService
import ServiceLocator2.ServiceLocator
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import tv.athena.live.channel.IChannelService

class FloatWindowExposeReporter : Runnable {

    /**
     * Start in ms of the current shown or hidden segment; 0 means there is no segment, so run()
     * sends nothing.
     */
    private var showTime = 0L

    /**
     * sessionId: 每次曝光上报的唯一标示
     */
    private var sessionId = ""

    /**
     * 曝光或隐藏，0：曝光，1：隐藏
     */
    private var actType = 0


    /**
     * Yields the current sub-channel's subSid, an underscore and the timestamp, or "0_" plus the
     * timestamp when the service or channel is null; subSid 42 and timestamp 1000 give "42_1000".
     */
    private fun generateSessionId(timestamp: Long): String {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_FloatWindowExposeReporter", "generateSessionId", timestamp)
        val sb = StringBuilder()
        val subChannelId = ServiceLocator.getService(IChannelService::class.java)?.getChannelApi()?.getCurrentChannel()
            ?.let {
                "${it.subSid}_"
            } ?: "0_"
        sb.append(subChannelId).append(timestamp)
        val res = sb.toString()
        Logger.info(TAG, "generate session id:$res")
        return res
    }

    fun reportCreate() {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_FloatWindowExposeReporter", "reportCreate")
        // The reset comes before reportShow so its run() sends nothing for an earlier session, and
        // the id is made afterwards so it uses the fresh showTime.
        showTime = 0L
        sessionId = ""
        actType = 0
        YYTaskExecutor.removeTask(this)
        reportShow()
        sessionId = generateSessionId(showTime)
        Logger.info(TAG, "reportCreate $sessionId")
    }

    fun reportDestroy() {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_FloatWindowExposeReporter", "reportDestroy")
        Logger.info(TAG, "reportDestroy $sessionId")
        YYTaskExecutor.removeTask(this)
        run()
        sessionId = ""
        showTime = 0L
        // Cancels the post that run() just queued, so periodic reports stop after destroy.
        YYTaskExecutor.removeTask(this)
    }

    fun reportHide() {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_FloatWindowExposeReporter", "reportHide")
        // Removing first keeps a single pending post once run() re-posts itself.
        YYTaskExecutor.removeTask(this)
        run()
        // Starts a hidden segment, so later reports send act_type 1 and a dr counted from now.
        showTime = System.currentTimeMillis()
        actType = 1
        Logger.info(TAG, "reportHide $sessionId")
    }

    fun reportShow() {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_FloatWindowExposeReporter", "reportShow")
        YYTaskExecutor.removeTask(this)
        run()
        showTime = System.currentTimeMillis()
        actType = 0
        Logger.info(TAG, "reportShow $sessionId")
    }

    override fun run() {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_FloatWindowExposeReporter", "run")
        // The post comes before the guard, so the loop keeps ticking even while nothing is
        // reported, for example during reportCreate's own reportShow.
        YYTaskExecutor.postDelayed(this, REPORT_INTERVAL_MS)
        if (sessionId.isBlank() || showTime == 0L) return

        val map = mutableMapOf<String, String>()
        map["sess_id"] = sessionId
        // Seconds since showTime, as a float string; showTime changes only on show or hide, so
        // ticks 5000 ms and 10000 ms after a show send "5.0" and then "10.0".
        map["dr"] = ((System.currentTimeMillis() - showTime) / 1000f).toString()
        map["act_type"] = actType.toString()
        DartsApi.getDartsNullable(StatisticsService::class.java)?.sendEventStatistic(
            "60139678",
            "n2212",
            map
        )
        Logger.debug(TAG, "60139678.n2212 $map")
    }


    companion object {
        private const val TAG = "FloatWindowExposeReporter"

        private const val REPORT_INTERVAL_MS = 5000L
    }
}
