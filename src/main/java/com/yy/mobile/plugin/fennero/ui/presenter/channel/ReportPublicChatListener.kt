/*
 * OK callback for reporting a public chat message. It drops messages with empty text or a
 * non-positive uid. It then reports through the room API's reportRoom under the YY mask type, and
 * through the presenter otherwise.
 */
package com.yy.mobile.plugin.fennero.ui.presenter.channel

import chatevents.ChatMessageEvent
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import ServiceLocator2.ServiceLocator
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.dreamer.baseapi.common.PlatformHelper as CommonUtil
import com.yy.mobile.dreamer.baseapi.common.MaskType
import com.yy.mobile.plugin.fennero.DreamerRoomApi as ActionClickCallback
import com.yy.mobile.util.CollectionUtils
import com.yy.mobile.util.log.Logger

class ReportPublicChatListener(
    private val event : ChatMessageEvent,
    private val presenter : ChannelCompatPresenter,
) : DialogCallbacks.ConfirmOkCallback() {


    override fun onOk() {
        LogInjectManager.info(
            "Inject_ChannelCompatPresenter\$onAlbeTroPublicChatMessageEvent\$1",
            arrayOf<Any?>("onOk")
        )
        Logger.info("ChannelCompatPresent","onAlbeTroPublicChatMessageEvent text=${event.text} uid=${event.uid}")
        // For example, uid 0 or empty text returns without any report.
        if (CollectionUtils.isEmpty(event.text) || event.uid <= 0) {
            return
        }
        // Under the YY mask the text is not passed; only the uid reaches reportRoom.
        if (CommonUtil.getMaskType() == MaskType.YY) {
            ServiceLocator.get(ActionClickCallback::class.java)?.reportRoom(1, false, event.uid)
        } else {
            presenter.reportChannelMessage(event.text, event.uid)
        }
    }
}
