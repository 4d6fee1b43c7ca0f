/*
 * Derives the guest and speaking settings that web pages receive from two optional channel
 * records, and falls back to fixed values for any field whose record is missing. Each read of
 * settings builds a new snapshot from whatever the records hold at that moment.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.zensatra.webapi

import androidx.annotation.Keep

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.garvato.core.channel.ChannelInfo
import com.yy.core.channel.MobileChannelInfo

@Keep
internal data class SignalChannelInfo(
    val channel: ChannelInfo? = null,
    val mobileChannel: MobileChannelInfo? = null
) {
    val settings: SignalSettings
        get() {
            LogInjectManager.info("Inject_SignalChannelInfo", arrayOf("getSettings"))
            // A missing mobile record or speak mode gives 0.
            val speakModal: Int = mobileChannel?.speakModal?.number() ?: 0
            // Without a channel record the fallback is 300, not the default of 0 that
            // SignalSettings itself declares.
            val microTime: Int = channel?.microTime ?: 300
            // Without channel info every guest restriction counts as enabled
            val isGuestJoinMic: kotlin.Boolean = ((channel?.isGuestLimited ?: true) && !(channel?.guestJoinMaixu ?: false))
            // This is true only when guests are limited and their voice is forbidden. With no
            // channel both fallbacks are true, so the result is true.
            val isForbidGuestVoice: kotlin.Boolean = ((channel?.isGuestLimited ?: true) && (channel?.forbidGuestVoice ?: true))
            val isGuestSendMsgLimit: kotlin.Boolean = channel?.guestSendMsgLimit ?: true
            return SignalSettings(speakModal, microTime, isGuestJoinMic, isForbidGuestVoice, isGuestSendMsgLimit)
        }
}
