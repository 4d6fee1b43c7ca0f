/*
 * Intercepts each share-channel choice before sharing goes ahead. It first sends a statistic
 * carrying the entry type and a channel number, then treats ownPlatform as an in-house
 * teammate-callup action that always ends in onReject. Any other platform continues at once
 * through triggerShareClick and onNext, unless an anonymity check applies; then an asynchronous
 * risk-switch request decides between onNext and onReject. After a share completes, onComplete
 * reports the platform type when it is positive.
 */
package com.yy.mobile.plugin.fennero.ui.presenter.channel

import android.view.Gravity
import user.ChannelInfoProvider
import com.yy.mobile.plugin.fennero.core.ugcliveroom.UgcLiveRoomApi as UgcLiveRoomService
import com.yy.mobile.plugin.fennero.core.ugcliveroom.entity.RedDotType
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.javascript.LocationParams
import com.yy.common.util.AppContextHolder
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import belmerio.PcRiskIxbeTra as IPcRiskSwitchService
import com.yy.mobile.plugin.fennero.core.uri.bean.PcRiskSwitchRsp
import com.yy.mobile.plugin.fennero.core.utils.ChannelStatistics
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.garvato.core.EnvUriSetting
import ServiceLocator2.ServiceLocator
import app.channel.room.RoomController as RoomService
import roomconfig.RoomConfigService
import app.seat.RoomSeatManager as SeatListService
import share.ShareCallback
import share.ShareHandlerBase
import share.SharePlatform
import statistic.StatisticService
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks as DialogHost
import camera.CameraTakePhotoApi as CustomServiceProvider

/**
 * entryType tags every statistic, ownPlatform names the platform handled here instead of shared,
 * and reportId is passed on to triggerShareClick.
 */
class ShareEntryHandler constructor(
    private val entryType: Int,
    private val ownPlatform: String,
    private val presenter: ChannelCompatPresenter,
    private val reportId: String
) : ShareHandlerBase() {

    override fun prepareShare(platform: String, callback: ShareCallback) {
        val data = mutableMapOf<String, String>()
        data["entry_type"] = "$entryType"
        // Known names map to fixed shr_chnl values, e.g. "QZone" gives 4; a fixed name wins over
        // ownPlatform if they coincide, and an unmatched name sends only entry_type.
        when (platform) {
            "QQ" -> data["shr_chnl"] = "2"
            "WechatMoments" -> data["shr_chnl"] = "3"
            "Wechat" -> data["shr_chnl"] = "1"
            "QZone" -> data["shr_chnl"] = "4"
            "CopyToken" -> data["shr_chnl"] = "5"
            "CopyPlane" -> data["shr_chnl"] = "6"
            "MsgList" -> data["shr_chnl"] = "7"
            ownPlatform -> data["shr_chnl"] = "8"
        }

        // Sent before any branching, so rejected shares are counted too; it is silently skipped
        // when StatisticService is unavailable.
        DartsApi.getDartsNullable(StatisticService::class.java)?.sendEventStatistic("60133976", "n2212", data)

        // Every path in this branch marks the team-summon red dot read and rejects with an empty
        // reason, so a normal share never starts.
        if (platform == ownPlatform) {
            // 我要找队友
            val seatListService = ServiceLocator.getService(SeatListService::class.java) as SeatListService?
            if (seatListService?.meIsRoomOw() ?: false) {

                // The room id falls back to 0 when no room service is registered.
                var findTeammateUrl = "https://hd-activity.example/astro/10000251/teammateCallup?roomNo=${(ServiceLocator.getService(RoomService::class.java) as RoomService?)?.getRoomId() ?: 0L}"

                // Test flags are added only outside the product environment and only in debug
                // mode.
                if (EnvUriSetting.getUriSetting() != EnvUriSetting.Product &&
                    AppContextHolder.getInstance().isDebugMode()
                ) {
                    findTeammateUrl += "&ServerTest=1&debug=1"
                }
                (ServiceLocator.getService(CustomServiceProvider::class.java) as CustomServiceProvider?)?.run {
                    val context = getContextOf(presenter)
                    val locationParams = LocationParams()
                    locationParams.setActKey(findTeammateUrl)
                    locationParams.setGravity(Gravity.BOTTOM)
                    openDialogWebActivity(context, findTeammateUrl, locationParams)
                }
            } else {
                ToastUtil.showTip("该功能仅支持赛事报名队长使用", true)
            }
            DartsApi.getDartsNullable(UgcLiveRoomService::class.java)?.markRedDotReadReq(RedDotType.UGC_TEAM_SUMMON.value)
            callback.onReject("")
        } else {
            // The check runs only for platforms other than CopyPlane and MsgList, with anonymous
            // sharing disabled in room config and at least one template flag true; e.g. a KTV room
            // sharing to QQ is checked, but not via MsgList.
            val isSkillTemplate = (ServiceLocator.getService(ITemplateManager::class.java) as ITemplateManager).isZensaTra()
            val isMiniGameTemplate = (ServiceLocator.getService(ITemplateManager::class.java) as ITemplateManager).isMiniGameRoom()
            val isKtvTemplate = (ServiceLocator.getService(ITemplateManager::class.java) as ITemplateManager).isKtvRoom()
            // CopyPlane、MsgList 渠道不做匿名检查
            val needCheckAnonymityRisk = platform != "CopyPlane" &&
                    platform != "MsgList" &&
                    !(ServiceLocator.getService(RoomConfigService::class.java) as RoomConfigService).isEnableAnonymousShare() &&
                    (isSkillTemplate ||
                    isMiniGameTemplate ||
                    isKtvTemplate)
            // The callback is answered later by the risk-switch handlers, and the subscription is
            // handed to the presenter so it can be disposed.
            if (needCheckAnonymityRisk) {
                val top = (ServiceLocator.getService(ChannelInfoProvider::class.java) as ChannelInfoProvider).getCurrentTopSid()
                val sub = (ServiceLocator.getService(ChannelInfoProvider::class.java) as ChannelInfoProvider).getCurrentSubSid()
                SmartFlyper.getInstance().create(IPcRiskSwitchService::class.java).getPcRiskSwitch(top, sub)
                    .subscribe({ rsp ->
                        handleRiskSwitchRsp(presenter, platform, reportId, callback, rsp)
                    }, { e ->
                        handleRiskSwitchError(callback, e)
                    })?.let {
                        presenter.addDisposable(it)
                    }
            } else {
                presenter.triggerShareClick(platform, reportId)
                callback.onNext()
            }
        }
    }

    /**
     * getPlatformTypeOf results of 0 or below send no event.
     */
    override fun onComplete(platform: SharePlatform) {
        Logger.info("ChannelCompatPresent", "share onComplete platform name = ${platform.platformName()}")
        presenter.getPlatformTypeOf(platform.platformName()).takeIf { it > 0 }?.let {
            ChannelStatistics.reportEvent("0002", hashMapOf("shr_type" to it.toString()))
        }
    }

    /**
     * Leads to exactly one callback call: onNext only when the request succeeded, data is present
     * and annonySwitch is not true.
     */
    private fun handleRiskSwitchRsp(
        presenter: ChannelCompatPresenter,
        platform: String,
        reportId: String,
        callback: ShareCallback,
        rsp: PcRiskSwitchRsp,
    ) {
        if (rsp.isSuccess() && rsp.data != null) {
            Logger.info("ChannelCompatPresent", "getPcRiskSwitch success $rsp")

            val pcRiskSwitchData = rsp.data!!

            // Both null and false allow sharing; only true blocks it, with an informational dialog
            // whose OK does nothing.
            if (pcRiskSwitchData.annonySwitch != true) {
                presenter.triggerShareClick(platform, reportId)
                callback.onNext()
            } else {
                getDialogManagerOf(presenter).showOkDialog("分享失败", "\n该房间限制了游客进入，无法查看，请联系房间管理进行调整", "我知道了", object : DialogHost.OkListener {
                    override fun onOk() {
                    }
                })
                callback.onReject("房间不允许匿名")
            }
        } else {
            ToastUtil.show(rsp.msg)
            callback.onReject("房间不允许匿名")
            Logger.error("ChannelCompatPresent", "getPcRiskSwitch failed 1 $rsp")
        }
    }

    /**
     * A failed request rejects the share with the same text it toasts, then logs the throwable.
     */
    private fun handleRiskSwitchError(
        callback: ShareCallback,
        e: Throwable?
    ) {
        callback.onReject("获取房间匿名设置失败")
        ToastUtil.show("获取房间匿名设置失败")
        Logger.error("ChannelCompatPresent", "getPcRiskSwitch failed 2 $e")
    }
}
