/*
 * Opens a web dialog for the team-up skill gift currently selected in the gift panel. It reads the
 * selection from QuadeLioEngine and stops unless the data is a DaShenSkillInfo. It then picks the
 * production or test domain from EnvUriSetting, fills a URL template with skill, count, coupon,
 * source and receiver values, and opens it as a centered window.
 */
package com.yy.mobile.plugin.fennero.gift

import channelsession.ChannelSessionApi.ReceiveInfo
import channelsession.ChannelSessionApi
import com.solvario.giftlib.uiwrapper.QuadeLioEngine
import com.solvario.gifttab.teamtab.DaShenSkillInfo
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.room.bean.WinType
import com.yy.dreamer.webview.WebDialogHelper as ToastUtil
import com.yy.mobile.dreamer.baseapi.common.ApiConfig
import com.yy.mobile.util.log.Logger
import com.garvato.core.EnvUriSetting

object SendGiftUtils {

    val TAG = "SendGiftUtils"

    fun clickDaShenGift(showCoupons: Boolean = false, from: Int = 6) {
        Logger.info(TAG, "clickDaShenGift showCoupons: $showCoupons")
        //送礼面板
        val curSelectedGiftInfo = QuadeLioEngine.getCurSelectedGiftInfo()
        val data = curSelectedGiftInfo?.data as? DaShenSkillInfo?
        if (data == null) {
            Logger.info(TAG, "is not DaShenSkillInfo, return")
            return
        }
        // Five %d slots are filled in this order: skillId, selected count, coupon flag, source,
        // and the receiver uid in the fragment.
        val DOMAIN_FORMAT = "https://${if (EnvUriSetting.getUriSetting() === EnvUriSetting.Product) ApiConfig.getInstance().hdYoDomain() else ApiConfig.getInstance().hdYoTestDomain()}/yo_masterful_skills/mobile/html/roomentry.html?skillId=%d&num=%d&showCoupons=%d&from=%d&isEntryPoint=1#team-up/%d"
        val receiveInfo: ReceiveInfo? = DartsApi.getDartsNullable(ChannelSessionApi::class.java)?.receiveInfo
        // Falls back to 0 when there is no channel session or receive info.
        val receiveUid = receiveInfo?.uid ?: 0L
        // For skillId 12, count 3, showCoupons true, from 6 and no receiver, this gives
        // skillId=12&num=3&showCoupons=1&from=6 and fragment team-up/0.
        val teamUrl = String.format(
            DOMAIN_FORMAT,
            data.skillId ?: 0L,
            QuadeLioEngine.getCurSelectedNum(),
            if (showCoupons) 1 else 0,
            from,
            receiveUid,
        )
        Logger.info(TAG, "click sendGift teamUrl: $teamUrl")

        ToastUtil.openWindow(teamUrl, WinType.Center.type)
    }

}
