/*
 * Carries the plugin type a room is switching from and the one it is switching to, for a change
 * notification. Each getter writes an info log before returning its stored value.
 */
package com.yy.mobile.plugin.fennero.core.baseroom.event

import androidx.annotation.Keep

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWPluginType

/**
 * 切换父子rom service通知的args
 *
 * @property oldPluginType 老的插件类型
 * @property currentPluginType 现在正在切换到的插件类型
 */
@Deprecated("已废弃")
@Keep
class RoomPluginTypeChangeEventArgs(currentPluginType: ZWPluginType, oldPluginType: ZWPluginType) {

    val currentPluginType: ZWPluginType = currentPluginType
        get() {
            // The log is written on every read, so repeated reads produce repeated log entries.
            LogInjectManager.info("Inject_RoomPluginTypeChangeEventArgs", *arrayOf<Any>("getCurrentPluginType"))
            return field
        }

    val oldPluginType: ZWPluginType = oldPluginType
        get() {
            LogInjectManager.info("Inject_RoomPluginTypeChangeEventArgs", *arrayOf<Any>("getOldPluginType"))
            return field
        }
}
