/*
 * Handles the reply to a request to put the given uid on a seat. On success it shows a toast,
 * tells the owning LantaRenCoreImpl to report a join-mic event tagged by whether that uid is the
 * current user, and posts UpSeatSuccessEvent. On failure it toasts the reply's message. Thrown
 * errors go to the base class, then are logged.
 */
package com.yy.mobile.plugin.fennero.core.lantaren

import voiceroomevent.UpSeatSuccessEvent

import switchconfig.SwitchConfigKeys

import com.yy.core.room.protocol.BaseEntity
import com.yy.core.yyp.smart.AnchorExperienceListener
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.plugins.switchplugin.SwitchManager as SwitchPluginCore
import com.yy.mobile.plugin.fennero.core.utils.ChannelStatistics
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil

import ServiceLocator2.ServiceLocator

class UpSeatRequestSubscriber(private val uid: Long, private val lantaRenCore: LantaRenCoreImpl) :
    AnchorExperienceListener<BaseEntity>(){

    override fun onNext(info: BaseEntity) {
        Logger.info("LantaRenCoreImpl", "reqUpSeat success : $info")
        if (info.isSuccess()) {
            // The toast text is picked by the up-seat-apply switch: one message when the switch is
            // on, the other when off.
            ToastUtil.show(
                if (ServiceLocator.getService(SwitchPluginCore::class.java)
                        .getSwitchConfig(SwitchConfigKeys.Companion.getUpSeatApplyKey())
                ) {
                    "已申请上麦"
                } else "上麦成功"
            )
            // 1: the current user went up the seat, 2: another user was put on the seat
            val opfu = if (uid != LoginHelper.getMyUid()) {
                // This statistics event is reported only when seating another user.
                ChannelStatistics.reportEvent(
                    "10702", "0017", ChannelStatistics.commonProperty()
                )
                2
            } else {
                1
            }
            lantaRenCore.reportJoinMicSuccessEvent(opfu, uid)
            EventBus.getDefault().post(UpSeatSuccessEvent(uid))
        } else {
            ToastUtil.show(info.msg)
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        Logger.error("LantaRenCoreImpl", "reqUpSeat failed : $e")
    }
}
