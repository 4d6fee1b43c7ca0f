package com.yy.mobile.plugin.fennero.core.lantaren

import ServiceLocator2.ServiceLocator
import app.room.event2.RoomRankingChangeEventArgs
import app.room.event2.RoomUidHolder
import app.room.event2.TargetUidEventArgs
import plugin.switches.WelvoRia
import com.yy.core.room.protocol.BaseEntity
import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.plugins.switchplugin.SwitchManager
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomKickSeatBroadcastInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomRankingChangeBroadcastInfo
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil

class LantaRenCoreImpl {

    /**
     * Handles the up-seat reply for targetUid; lantaRenCoreImpl is only handed on to
     * forwardReportJoinMicSuccessEvent.
     */
    class UpSeatRequestSubscriber(private val targetUid: Long,val lantaRenCoreImpl: LantaRenCoreImpl) : BaseSubscriber<BaseEntity>() {
        override fun onNext(info: BaseEntity) {
            Logger.debug(
                "LantaRenCoreImpl",
                "reqUpSeat success : $info"
            )
            if (info.isSuccess) {
                // 请求上麦成功
                ToastUtil.show(
                    if (ServiceLocator.get(SwitchManager::class.java).getSwitchConfig(WelvoRia.micOrder)) "已申请上麦" else "上麦成功"
                )
                // Seating someone other than the logged-in user reports type 2 plus a Wellato event;
                // seating oneself reports type 1 only.
                if (targetUid != LoginHelper.getUid()) {
                    WellatoReporter.reportCustomEvent(
                        "10702",
                        "0017",
                        WellatoReporter.buildCommonParams()
                    )
                    forwardReportJoinMicSuccessEvent(
                        lantaRenCoreImpl,
                        2,
                        targetUid
                    )
                } else {
                    forwardReportJoinMicSuccessEvent(
                        lantaRenCoreImpl,
                        1,
                        targetUid
                    )
                }
                // Posted on every successful reply, after the reports.
                EventBus.getDefault().post(TargetUidEventArgs(targetUid))
            } else {
                // A server-side refusal arrives here, not in onError, and shows the server's
                // message.
                ToastUtil.show(info.msg)
            }
        }


        override fun onError(e: Throwable) {
            // Base error handling runs first; no toast is shown on a transport failure.
            super.onError(e)
            Logger.error(
                "LantaRenCoreImpl",
                "reqUpSeat failed : $e"
            )
        }
    }

    class KickSeatBroadcastSubscriber : BaseSubscriber<RoomKickSeatBroadcastInfo>() {

        override fun onNext(it: RoomKickSeatBroadcastInfo) {
            Logger.debug("LantaRenCoreImpl", "roomKickSeatBroadcast->${it}")
            // Only the kicked user sees the toast, but every listener gets the uid.
            if (it.uid == LoginHelper.getUid()) {
                ToastUtil.show(it.msg)
            }
            EventBus.getDefault().post(RoomUidHolder(it.uid))
        }
    }


    class RankingChangeSubscriber : BaseSubscriber<RoomRankingChangeBroadcastInfo>() {

        override fun onNext(it: RoomRankingChangeBroadcastInfo) {
            Logger.debug(
                "LantaRenCoreImpl",
                "RoomRankingChangeBroadcastInfo-> $it"
            )
            EventBus.getDefault().post(
                RoomRankingChangeEventArgs(
                    it.getContribution(),
                    it.getRank()
                )
            )
        }
    }
}
