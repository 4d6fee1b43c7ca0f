/*
 * Wraps a ChannelInfo as an event payload; the getter logs each read through LogInjectManager
 * under a fixed tag, then returns the stored object.
 */
package com.yy.mobile.plugin.fennero.core.event

import androidx.annotation.Keep
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.garvato.core.channel.ChannelInfo

/**
 * 获取最上层频道信息
 */
@Keep
class ChannelGetTopChannelInfoEventArgs (private val topChannelInfo: ChannelInfo) {
    fun getTopChannelInfo(): ChannelInfo {
        LogInjectManager.info("Inject_ChannelGetTopChannelInfoEventArgs", arrayOf<Any?>("getTopChannelInfo"))
        return topChannelInfo
    }
}
