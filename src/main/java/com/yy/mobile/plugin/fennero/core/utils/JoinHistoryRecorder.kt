/*
 * Keeps a process-wide count of back-to-back joins to the channel the user is already in.
 * recordJoinRoom reads the live channel state and the current top and sub ids, so its comparison
 * is against the channel held at call time. isRejoin then reports whether the last recorded join
 * repeated that channel.
 */
package com.yy.mobile.plugin.fennero.core.utils

import user.ChannelInfoProvider
import ServiceLocator2.ServiceLocator
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.garvato.core.channel.ChannelState

/**
 * 用于判断是否重入频道
 */
object JoinHistoryRecorder {

    private var topSid: Long = 0

    private var subSid: Long = 0

    private var rejoinCount = 0

    private var lastTemplateId: String? = null

    fun isRejoin(): Boolean {
        LogInjectManager.info("Inject_JoinHistoryRecorder", arrayOf<Any?>("isRejoin"))
        return rejoinCount != 0
    }

    fun recordJoinRoom(sid: Long, ssid: Long, templateId: String?) {
        LogInjectManager.info(
            "Inject_JoinHistoryRecorder",
            arrayOf<Any?>("recordJoinRoom", sid, ssid, templateId)
        )
        if (ChannelApi.Factory.get().channelState == ChannelState.In_Channel) {
            topSid = ServiceLocator.getService(ChannelInfoProvider::class.java).currentTopSid
            subSid = ServiceLocator.getService(ChannelInfoProvider::class.java).currentSubSid
            // In channel 100/200, a join to 100/200 or to 100/0 raises the count, while 100/300 or
            // 101/200 resets it to 0.
            if (
                sid == topSid && ssid == subSid ||
                sid == topSid && ssid == 0L
            ) {
                rejoinCount += 1
            } else {
                rejoinCount = 0
            }
        } else {
            // Outside a channel, the requested ids are stored and the count starts over.
            rejoinCount = 0
            topSid = sid
            subSid = ssid
        }
        lastTemplateId = templateId
    }
}
