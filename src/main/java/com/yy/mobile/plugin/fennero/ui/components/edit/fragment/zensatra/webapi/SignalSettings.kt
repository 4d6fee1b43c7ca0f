/*
 * Holds the settings serialized to web pages. The defaults mean speak mode 0 with every guest
 * restriction enabled.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.zensatra.webapi

import androidx.annotation.Keep

@Keep
internal data class SignalSettings(
    val speakModal: Int = 0,
    val defaultMicTime: Int = 0,
    val isGuestJoinMic: Boolean = true,
    val isForbidGuestVoice: Boolean = true,
    val isGuestSendMsgLimit: Boolean = true
)
