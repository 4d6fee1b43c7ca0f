/*
 * Turns the result of a report request into a toast and a log entry, for both responses and
 * errors.
 */
package com.yy.mobile.plugin.fennero.ui.presenter.channel

import com.yy.core.room.protocol.BaseEntity
import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil

class ReportMessageSubscriber : BaseSubscriber<BaseEntity>() {

    public override fun onNext(baseEntity: BaseEntity) {
        Logger.info("ChannelCompatPresent", "reportRoomPublicChat $baseEntity")
        // On failure with a null msg, the fixed failure text is shown instead.
        val msg: String = if (baseEntity.isSuccess) "举报成功" else baseEntity.msg ?: "举报失败"
        ToastUtil.showToast(msg)
    }

    public override fun onError(t: Throwable) {
        super.onError(t)
        Logger.error("ChannelCompatPresent", "onError $t")
        ToastUtil.showToast("举报失败")
    }
}
