/*
 * Handles OK on a public-chat report dialog: after logging the reported text and uid, it files a
 * report only for non-empty text and a positive uid, picking the reporting path by the platform
 * mask type.
 */
package com.yy.mobile.plugin.fennero.ui.presenter.channel

import chatreport.ChannelReportInfo
import com.yy.mobile.dreamer.baseapi.common.MaskType
import com.yy.mobile.dreamer.baseapi.common.PlatformHelper
import com.yy.mobile.plugin.fennero.DreamerRoomApi as ChannelFeatures
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.StringUtils2
import ServiceLocator2.ServiceLocator
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks as DialogHost

internal class PublicChatReportListener constructor(private val reportInfo: ChannelReportInfo, private val presenter: ChannelCompatPresenter) : DialogHost.ListenerAdapter() {

    override fun onOk() {
        Logger.info("ChannelCompatPresent", "onAlbeTroPublicChatMessageEvent text=${reportInfo.text} uid=${reportInfo.uid}")
        val chatText = reportInfo.text
        val uid = reportInfo.uid
        // Empty text or a uid of 0 or less leaves OK with nothing to do beyond the log line.
        if (!StringUtils2.isEmpty(chatText) && uid > 0) {
            if (PlatformHelper.getMaskType() == MaskType.YY) {
                // 1、YY版按 uid 举报
                val channelFeatures = ServiceLocator.getService(ChannelFeatures::class.java) as ChannelFeatures
                channelFeatures.reportRoom(1, false, uid)
            } else {
                // 2、其他版本直接传聊天内容
                ChannelCompatPresenter.sendTextForUid(presenter, chatText, uid)
            }
        }
    }
}
