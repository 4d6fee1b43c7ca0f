/*
 * Receives the speak mode the user picks in MicTypeChoiceDialog.
 */
package com.yy.mobile.plugin.fennero.ui.components.widget

import com.yy.core.channel.MobileChannelInfo

/**
 * Describe： 通话类型切换
 */

interface LanlaRoCallback {
    fun onSpeanMode(speankMode: MobileChannelInfo.SpeakModal)
}
