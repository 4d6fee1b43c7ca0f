/*
 * Turns the result of a public-chat report request into a toast, logging each outcome first.
 */
package com.yy.mobile.plugin.fennero.ui.presenter.channel

import com.yy.core.room.protocol.BaseEntity
import com.yy.core.yyp.smart.AnchorExperienceListener
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil

/**
 * @description 举报公聊消息
 */
internal class ReportPublicChatObserver : AnchorExperienceListener<BaseEntity>() {

    override fun onNext(baseEntity: BaseEntity) {
        Logger.info("ChannelCompatPresent", "reportRoomPublicChat $baseEntity")
        // The elvis binds inside the else branch: the fixed fallback text is used only on failure
        // when msg is null, and success always shows the fixed success text.
        val tipMsg = if (baseEntity.isSuccess) "举报成功" else baseEntity.msg ?: "举报失败"
        ToastUtil.show(tipMsg)
    }

    override fun onError(e: Throwable) {
        // The base class handling runs first; the toast then shows the fixed failure text whatever
        // the throwable is.
        super.onError(e)
        Logger.error("ChannelCompatPresent", "onError $e")
        ToastUtil.show("举报失败")
    }
}
