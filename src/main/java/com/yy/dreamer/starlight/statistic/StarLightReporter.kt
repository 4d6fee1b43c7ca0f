/*
 * Fills a starlight statistics sampling record with the current channel, an error code and
 * message, the starlight moment's details and optional picture URLs, then hands it to the data
 * pool. report is the guarded entry point: it logs the call and catches any Exception thrown by
 * sendReport.
 */
package com.yy.dreamer.starlight.statistic

import app.starlight.StarLightMoment
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.starlight.StarLightStatisticsSampling
import com.yy.mobile.util.NumberUtil
import com.yy.mobile.util.log.Logger
import servicehub.ServiceHub
import tv.athena.live.channel.IChannelService

object StarLightReporter {

    private const val TAG = "#STARLIGHT#Report"

    fun sendReport(
        code: Int,
        msg: String?,
        starLight: StarLightMoment?,
        url: String? = null,
        cover: String? = null,
        reSend: Boolean? = false
    ) {
        val sampling = StatisticMonitorService.get<StarLightStatisticsSampling>(StarLightStatisticsSampling::class.java)
        // The channel is looked up once, on its first use for sid. When the service or the current
        // channel is missing, sid, ssid and tpl fall back to 0.
        val channel by lazy { ServiceHub.ProtoManagerFactory.getService(IChannelService::class.java)?.channelApi?.getCurrentChannel() }
        sampling.sid = channel?.topSid ?: 0
        sampling.ssid = channel?.subSid ?: 0
        sampling.tpl = channel?.templateid?.let { NumberUtil.parseInt(it) } ?: 0
        sampling.errorcode = code
        sampling.errormsg = msg
        // Without a moment, the gift, sender, receiver and timing fields are not assigned here.
        // Receiver aliases are joined with commas, so aliases 11 and 22 give "11,22".
        starLight?.run {
            sampling.seqid = seqId
            sampling.giftid = gift.id
            sampling.giftname = giftName
            sampling.giftcount = giftCount
            sampling.senduid = sender.uidAlias
            sampling.recvuids = recvUsers.map { it.uidAlias }.joinToString(",")
            sampling.triggertype = triggerType
            sampling.usedtime = usedTime
            sampling.multi = multi
            sampling.level = level
        }
        sampling.screenshot = url
        sampling.cover = cover
        // Only an explicit true marks the report as a repair (1). Both false and null give 0.
        sampling.isrepair = if (reSend == true) 1 else 0
        sampling.gameType = GameCenterDispatcher.getReceiverCache().gameType
        sampling.sendToDataPool()
    }

    fun report(
        code: Int,
        msg: String?,
        starLight: StarLightMoment?,
        screenshot: String? = null,
        cover: String? = null,
        reSend: Boolean? = false
    ) {
        // The upload steps report failures through this method. An Exception raised while filling
        // or sending the sample is logged under TAG and does not reach the caller.
        try {
            Logger.debug(TAG, "report $code $msg")
            sendReport(code, msg, starLight, screenshot, cover, reSend)
        } catch (e: Exception) {
            Logger.error(TAG, "report", e)
        }
    }
}
