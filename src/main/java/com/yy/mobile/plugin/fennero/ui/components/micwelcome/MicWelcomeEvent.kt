package com.yy.mobile.plugin.fennero.ui.components.micwelcome

import com.yy.mobile.plugin.fennero.ui.data.MicWelcomeEffectInfo

/**
 * 上麦欢迎特效的事件
 */
object MicWelcomeEvent {
    /** 用户 [userId] 在频道 [topSid]/[subSid] 上麦，播放 [effectInfo] 里的欢迎特效 */
    class MicWelcomeShowEvent(
        val userId: Long,
        val topSid: Long,
        val subSid: Long,
        val effectInfo: MicWelcomeEffectInfo
    )
}
