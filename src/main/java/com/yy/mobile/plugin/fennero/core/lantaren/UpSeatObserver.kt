/*
 * Handles the reply to a request to seat targetUid. Errors are only logged, and a reply whose
 * isSuccess is false shows its msg as a toast. On success it shows a confirmation toast, reports
 * the join through lantaRenCore and posts RoomUpSeatEventArgs.
 */
package com.yy.mobile.plugin.fennero.core.lantaren

import ServiceLocator2.ServiceLocator

import app.minigame.RoomUpSeatEventArgs

import plugin.switches.WelvoRia

import com.yy.core.room.protocol.BaseEntity
import com.yy.core.yyp.smart.SmartObserverResult
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.plugin.fennero.core.plugins.switchplugin.RoomSwitchService
import com.yy.mobile.plugin.fennero.core.utils.StatReporter
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil

class UpSeatObserver(private val targetUid: Long, private val lantaRenCore: LantaRenCoreImpl) : SmartObserverResult<BaseEntity>() {
    override fun onError(e: Throwable) {
        super.onError(e)
        Logger.error("LantaRenCoreImpl", "reqUpSeat failed : $e")
    }

    override fun onNext(it: BaseEntity) {
        Logger.info("LantaRenCoreImpl", "reqUpSeat success : $it")
        if (it.isSuccess) {
            // With the micOrder switch on, the toast says a mic request was made rather than that
            // seating succeeded.
            ToastUtil.show(if (ServiceLocator.getService(RoomSwitchService::class.java)
                            .getSwitchConfig(WelvoRia.micOrder)) "已申请上麦" else "上麦成功")
            // Seating someone else reports type 2 plus the 10702/0017 stat event; seating oneself
            // reports type 1.
            if (targetUid != LoginUtil.getUid()) {
                StatReporter.let {
                    it.reportEvent("10702", "0017", it.commonParams())
                }
                lantaRenCore.reportJoinMicSuccessEvent(2, targetUid)
            } else {
                lantaRenCore.reportJoinMicSuccessEvent(1, targetUid)
            }
            EventBus.getDefault().post(RoomUpSeatEventArgs(targetUid))
        } else {
            ToastUtil.show(it.msg)
        }
    }
}
