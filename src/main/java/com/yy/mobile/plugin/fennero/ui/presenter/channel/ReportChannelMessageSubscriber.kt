/*
 * Subscriber that turns the result of reporting a channel chat message into a toast. It shows the
 * success text on success, otherwise the server's msg if present, otherwise a fixed failure text.
 * On error it runs the base handling, logs, and shows the failure text.
 */
package com.yy.mobile.plugin.fennero.ui.presenter.channel

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.room.protocol.BaseEntity
import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil

class ReportChannelMessageSubscriber() : BaseSubscriber<BaseEntity>() {

    override fun onNext(baseEntity: BaseEntity) {
        LogInjectManager.info(
            "Inject_ChannelCompatPresenter\$doReportChannelMessasge\$1",
            arrayOf<Any?>("onNext", baseEntity)
        )
        Logger.info("ChannelCompatPresent", "reportRoomPublicChat $baseEntity")
        var toast = "举报失败"
        // Comparing with true treats any other result as failure.
        if (baseEntity.isSuccess() == true) {
            toast = "举报成功"
        } else if (baseEntity.msg != null) {
            toast = baseEntity.msg
        }
        ToastUtil.show(toast)
    }

    override fun onError(e: Throwable) {
        LogInjectManager.info(
            "Inject_ChannelCompatPresenter\$doReportChannelMessasge\$1",
            arrayOf<Any?>("onError", e)
        )
        super.onError(e)
        Logger.error("ChannelCompatPresent", "onError $e")
        ToastUtil.show("举报失败")
    }
}
