/*
 * Handles a tap on a share platform and the end of a share for a room. Each tap is first reported
 * with its entry type and a channel code. A tap on the UGC platform shows the room owner the
 * teammate call-up page, and shows anyone else a toast. Either way it then marks the red dot read
 * and rejects the share. Other platforms go straight to presenter.switchPlatform and
 * callback.onNext, unless the room is a ZensaTra, mini-game or KTV room with anonymous sharing
 * off. In that case the room's PC risk switch is fetched, and its reply decides between going on
 * and rejecting, with the request's disposable handed to the presenter.
 */
package com.yy.mobile.plugin.fennero.ui.presenter.channel

import share.SharePlatform
import share.ShareCallback
import share.ShareResultCallback
import statistic.StatisticReporter
import ServiceLocator2.ServiceLocator
import camera.CameraTakePhotoApi
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import app.seat.RoomSeatManager
import app.ixridor.GalraTraApi
import app.channel.room.RoomController
import belmerio.PcRiskIxbeTra
import user.ChannelInfoProvider
import com.yy.common.util.AppContextHolder
import com.yy.common.javascript.LocationParams
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.ugcliveroom.UgcLiveRoomApi
import com.yy.mobile.plugin.fennero.core.ugcliveroom.entity.RedDotType
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.garvato.core.EnvUriSetting
import android.view.Gravity

/**
 * 内部分享回调处理
 */
internal class InnerShareCallback(
    private val entryType: Int,
    private val ugcPlatform: String,
    private val presenter: ChannelCompatPresenter,
    private val reportId: String
) : ShareCallback() {

    override fun onShareClick(platform: String, callback: ShareResultCallback) {
        // 上报入口类型及分享渠道
        val statParams = LinkedHashMap<String, String>()
        statParams["entry_type"] = entryType.toString()
        // Maps each known platform to a channel code. For example, WechatMoments sends shr_chnl 3,
        // while an unknown platform leaves the key out entirely.
        when (platform) {
            "Wechat" -> "1"
            "QQ" -> "2"
            "WechatMoments" -> "3"
            "QZone" -> "4"
            "CopyToken" -> "5"
            "CopyPlane" -> "6"
            "MsgList" -> "7"
            // The branches are checked in order, so if ugcPlatform equaled one of the fixed names
            // it would be reported with that name's code instead of 8.
            ugcPlatform -> "8"
            else -> null
        }?.let { statParams["shr_chnl"] = it }
        DartsApi.getDartsNullable(StatisticReporter::class.java)?.sendEventStatistic("60133976", "n2212", statParams)
        when (platform) {
            ugcPlatform -> {
                // UGC 快捷方式处理
                val innerService = ServiceLocator.get(RoomSeatManager::class.java)
                // A missing seat manager counts as not the owner, so only the toast is shown.
                val isRoomOwner = innerService?.meIsRoomOw() ?: false
                if (isRoomOwner) {
                    // 是房主，有权限执行业务逻辑
                    var url =
                        "https://hd-activity.yy.com/astro/10000251/teammateCallup?roomNo=${ServiceLocator.get(RoomController::class.java)?.roomId ?: 0L}"
                    // Test flags are appended only outside the product environment and only when
                    // the app context reports server test.
                    if (EnvUriSetting.getUriSetting() != EnvUriSetting.Product && AppContextHolder.getAppContext().isServerTest) {
                        // 测试环境，增加测试环境标示
                        url += "&ServerTest=1&debug=1"
                    }
                    // The page opens as a dialog anchored to the bottom, with its own URL as the
                    // key.
                    ServiceLocator.get(CameraTakePhotoApi::class.java)?.openDialogWebActivity(
                        presenter.context(),
                        url, LocationParams().apply {
                            actKey = url
                            gravity = Gravity.BOTTOM
                        }, false
                    )
                } else {
                    ToastUtil.showToast("该功能仅支持赛事报名队长使用", true)
                }
                // This runs for owners and non-owners alike, so any tap on the item clears its red
                // dot.
                DartsApi.getDartsNullable(UgcLiveRoomApi::class.java)?.markRedDotReadReq(RedDotType.UGC_TEAM_SUMMON.value)
                callback.onReject("")
                // Returning here keeps the UGC tap out of the anonymous-share check below.
                return
            }
        }

        val isZensaTra = ServiceLocator.get(ITemplateManager::class.java)?.isZensaTra ?: false
        val isMiniGameRoom = ServiceLocator.get(ITemplateManager::class.java)?.isMiniGameRoom ?: false
        val isKtvRoom = ServiceLocator.get(ITemplateManager::class.java)?.isKtvRoom ?: false

        // 任一房间标识成立时才需要检测匿名开关
        val noNeedAnonymousJudge = !(isZensaTra || isMiniGameRoom || isKtvRoom)
        // Both this shortcut and the success path of the risk switch end with switchPlatform
        // followed by onNext.
        fun switchPlat() {
            presenter.switchPlatform(platform, reportId)
            callback.onNext()
        }


        // CopyPlane, MsgList, an enabled anonymous share, or a room without any of the three flags
        // skips the fetch. For example, a KTV room sharing to QQ with anonymous share off goes on
        // to the fetch.
        if (platform == "CopyPlane" || platform == "MsgList" || ServiceLocator.get(GalraTraApi::class.java)?.isEnableAnonymousShare == true || noNeedAnonymousJudge) {
            switchPlat()
            return
        }
        // 只有去拉取匿名分享的开关哟
        val topSid = ServiceLocator.get(ChannelInfoProvider::class.java)?.currentTopSid ?: 0L
        // Missing channel info gives sid 0, and that value is still sent.
        val subSid = ServiceLocator.get(ChannelInfoProvider::class.java)?.currentSubSid ?: 0L
        SmartFlyper.getInstance()
            .create(PcRiskIxbeTra::class.java)
            .getPcRiskSwitch(topSid, subSid)
            .subscribe({
                // Each outcome ends in exactly one call on callback, either onNext or onReject.
                handlePcRiskSwitch(presenter, platform, reportId, callback, it)
            }, { error ->
                handlePcRiskSwitchError(callback, error)
            })?.let { disposable ->
                presenter.addDisposable(disposable)
            }
    }

    override fun onComplete(platform: SharePlatform) {
        Logger.info("ChannelCompatPresent", "share onComplete platform name = ${platform.getPlatformName()}")
        val shareType = presenter.getPlatformId(platform.getPlatformName())
        // Platform ids of zero or below are not reported.
        if (shareType > 0) {
            val extParams = HashMap<String, String>()
            extParams["shr_type"] = shareType.toString()
            WellatoReporter.reportRoomGiftAction("0002", extParams)
        }
    }

    companion object {
        /**
         * 处理 PC 风险开关的成功回调
         */
        private fun handlePcRiskSwitch(
            presenter: ChannelCompatPresenter,
            platform: String,
            reportId: String,
            callback: ShareResultCallback,
            it: com.yy.mobile.plugin.fennero.core.uri.bean.PcRiskSwitchRsp
        ) {
            if (it.isSuccess && it.data != null) {
                Logger.info("ChannelCompatPresent", "getPcRiskSwitch success $it")
                // Only a true value blocks the share; false or null lets it go on.
                if (it.data!!.annonySwitch == true) {
                    presenter.okCancelDialogOf().showOkDialog(
                        "分享失败",
                        "\n该房间限制了游客进入，无法查看，请联系房间管理进行调整",
                        "我知道了",
                        DialogCallbacks.OkCallback {}
                    )
                    callback.onReject("房间不允许匿名")
                } else {
                    presenter.switchPlatform(platform, reportId)
                    callback.onNext()
                }
            } else {
                // A failed reply, or one without data, is also rejected, and the server message is
                // shown.
                ToastUtil.showToast(it.msg)
                callback.onReject("房间不允许匿名")
                Logger.error("ChannelCompatPresent", "getPcRiskSwitch failed 1 $it")
            }
        }

        /**
         * 处理 PC 风险开关的失败回调
         */
        private fun handlePcRiskSwitchError(
            callback: ShareResultCallback,
            error: Throwable
        ) {
            // Any request error rejects the share, just like a failed reply.
            callback.onReject("获取房间匿名设置失败")
            ToastUtil.showToast("获取房间匿名设置失败")
            Logger.error("ChannelCompatPresent", "getPcRiskSwitch failed 2 $error")
        }
    }
}
