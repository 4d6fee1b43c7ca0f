/*
 * Reports the outcome of a gift send to the statistics monitor as a GiftSendSampling record. The
 * business code and status text follow the success flag. The app id and channel come from the
 * current room's revenue type. extractUids turns receiver entries into the uid list the report
 * takes.
 */
package app.lantaren.report

import app.gift.api.toRevenueType
import com.solvario.gift.buss.bean.CCSendGiftExpand
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.giftsend.GiftSendSampling
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.gift.RoomRevenueType
import com.yy.mobile.plugin.fennero.core.reven.RevenueSdkInit

object LantaRenGiftReport {

    const val TAG = "LantaRenSendGiftResultDataReport"

    fun reportSendGiftResult(
        success: Boolean,
        type: String,
        code: Int? = 0,
        propsId: String,
        recvUid: List<Long>,
        msg: String? = "送礼成功"
    ) {
        val businessName = if (success) {
            "140000"
        } else {
            "140001"
        }
        val status = if (success) {
            "送礼成功"
        } else {
            "送礼失败"
        }
        // Stays NONE when the revenue SDK gives no current room type, so the record then carries
        // NONE's appId and usedChannel.
        var revenueType = RoomRevenueType.NONE
        RevenueSdkInit.getInstance().getCuRoomType()?.let {
            revenueType = it.toRevenueType()
        }
        val appId = revenueType.appId.toString()
        val usedChannel = revenueType.usedChannel.toString()

        // A null code is sent as the text "null", while a null msg becomes an empty string.
        StatisticMonitorService.get<GiftSendSampling>(GiftSendSampling::class.java)
            .set(
                businessName,
                status,
                LoginHelper.getUserId().toString(),
                recvUid,
                propsId,
                msg ?: "",
                code.toString(),
                type,
                appId,
                usedChannel
            ).sendToDataPool()
    }

    fun extractUids(receivers: List<CCSendGiftExpand.Receiver>): List<Long> {
        val uids = mutableListOf<Long>()
        receivers.forEach {
            uids.add(it.targetUid)
        }
        return uids
    }
}
