/*
 * Builds one StarLightStatisticsSampling record from the current channel ids, an error code and
 * message, optional star light moment details, screenshot and cover URLs, a repair flag and the
 * current game type, then submits it with sendToDataPool. The public report method logs its
 * arguments, writes a debug line with the code and message, and passes everything to
 * sendStatistic. Any Exception raised along the way is caught and logged.
 */
package com.yy.dreamer.starlight.statistic

import ServiceLocator2.ServiceLocator
import app.starlight.StarLightMoment
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.duowan.mobile.dispatcher.model.GameType
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.starlight.StarLightStatisticsSampling
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.log.Logger
import tv.athena.live.channel.IChannelService

object StatisticReporter {

    private const val LOG_TAG = "#STARLIGHT#Report"

    /**
     * The sampling object is fetched from StatisticMonitorService on every call, filled inside the
     * apply block, and submitted last.
     */
    private fun sendStatistic(code: Int, msg: String?, starLightMoment: StarLightMoment?, screenshotUrl: String?, coverUrl: String?, isRepair: Boolean?) {
        LogInjectManager.info("Inject_StatisticReporter", arrayOf<Any?>("doReport", code , msg, starLightMoment, screenshotUrl, coverUrl, isRepair))
        StatisticMonitorService.get(StarLightStatisticsSampling::class.java).apply {
            val channelService = ServiceLocator.getService(IChannelService::class.java)
            val channelInfo = channelService?.channelApi?.currentChannel
            // If there is no channel service or no current channel, sid, ssid and tpl fall back to
            // 0. tpl is also 0 when templateid is null.
            sid = channelInfo?.topSid ?: 0L
            ssid = channelInfo?.subSid ?: 0L
            tpl = channelInfo?.templateid?.let { StringUtils.safeParseInt(it) } ?: 0
            errorcode = code
            errormsg = msg
            // When starLightMoment is null, none of these fields are assigned by this call.
            starLightMoment?.let { starLight ->
                seqid = starLight.seq
                giftid = starLight.gift.id
                giftname = starLight.giftName
                giftcount = starLight.giftCount
                senduid = starLight.sender.uid
                // Receiver uids are joined with commas, so uids 12 and 34 give "12,34" and an
                // empty list gives "".
                recvuids = starLight.userList.joinToString(",") { it.uid.toString() }
                triggertype = starLight.triggerType
                usedtime = starLight.reachedTime
                multi = starLight.sendMultiType
                level = starLight.level
            }
            this.screenshot = screenshotUrl
            this.cover = coverUrl
            // Only true maps to 1. Both false and null give 0.
            this.isrepair = if (isRepair == true) 1 else 0
            gameType = GameType.fromValue(GameCenterDispatcher.getReceiverCache().gameType).name
            sendToDataPool()
        }
    }

    fun report(
            code: Int,
            msg: String?,
            starLightMoment: StarLightMoment?,
            screenshotUrl: String? = null,
            coverUrl: String? = null,
            isRepair: Boolean? = false
    ) {
        LogInjectManager.info("Inject_StatisticReporter", arrayOf<Any?>("report", code , msg, starLightMoment, screenshotUrl, coverUrl, isRepair))
        // Exceptions from gathering or sending are logged here, so report never passes an
        // Exception on to its callers.
        try {
            Logger.debug(LOG_TAG, "report $code $msg")
            sendStatistic(code, msg, starLightMoment, screenshotUrl, coverUrl, isRepair)
        } catch (e: Exception) {
            Logger.e(LOG_TAG, "report", e)
        }
    }
}
