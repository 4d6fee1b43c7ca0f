/*
 * Derives free-speak permission from the cached channel roles.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state

import com.garvato.core.channel.ChannelLoginUserPowerInfo

/**
 * 子频道角色优先, 否则取顶级频道角色; 角色在 [150, 256) 内且开启自由发言时才有自由发言权限.
 */
internal val ChannelLoginUserPowerInfo.rightFreeVoice: Boolean
    get() {
        // Example: with no sub entry, a top role of 200 and free voice on, the result is true;
        // with no entries the role falls back to 0, giving false.
        val role = this.channelRolerMap.get(this.subSid)
                ?: this.channelRolerMap.get(this.topSid)
                ?: 0

        return role in 150 until 256 && this.isFreeVoice
    }
