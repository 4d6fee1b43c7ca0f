/*
 * Ok handler of a report confirmation for a chat message. It checks the text and uid, then reports
 * through DreamerRoomApi or through the presenter, depending on the platform mask.
 */
package com.yy.mobile.plugin.fennero.ui.presenter.channel

import app.channel.admin.TextWithUid
import com.yy.mobile.dreamer.baseapi.common.MaskType
import com.yy.mobile.dreamer.baseapi.common.PlatformUtil
import com.yy.mobile.plugin.fennero.DreamerRoomApi
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import ServiceLocator2.ServiceLocator

class ReportPublicChatCallback(
    private val event: TextWithUid,
    private val presenter: ChannelCompatPresenter
) : DialogCallbacks.Adapter() {

    override fun onOk() {
        Logger.info("ChannelCompatPresent", "onAlbeTroPublicChatMessageEvent text=" + event.text + " uid=" + event.uid)
        // Empty text or a uid of zero or below returns without reporting, though the log above
        // already ran.
        if (StringUtils2.isEmpty(event.text) || event.uid <= 0) {
            return
        }

        // Identity check against MaskType.YY. On that mask only the uid is passed, with fixed
        // arguments. Otherwise the presenter sends both text and uid.
        if (PlatformUtil.getMaskType() === MaskType.YY) {
            val roomApi = ServiceLocator.get(DreamerRoomApi::class.java)
            roomApi?.reportRoom(1, false, event.uid)
        } else {
            ChannelCompatPresenter.sendTextForUid(presenter, event.text, event.uid)
        }
    }
}
