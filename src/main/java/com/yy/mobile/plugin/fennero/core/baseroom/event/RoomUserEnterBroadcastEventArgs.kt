/*
 * Event payload holding the users who entered the room. Each read of enterList logs an injection
 * record before it returns the list given at construction.
 */
package com.yy.mobile.plugin.fennero.core.baseroom.event

import androidx.annotation.Keep

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.baseroom.bean.UserEnterInfo

@Keep
class RoomUserEnterBroadcastEventArgs(enterList: List<UserEnterInfo>) {

    val enterList: List<UserEnterInfo> = enterList
        get() {
            LogInjectManager.info("Inject_RoomUserEnterBroadcastEventArgs", arrayOf<Any>("getEnterList"))
            return field
        }
}
