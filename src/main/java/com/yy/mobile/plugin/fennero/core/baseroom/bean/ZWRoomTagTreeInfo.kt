/*
 * Pairs one ZWRoomTagInfo with a list of ZWRoomTagInfo children, so it spans only one level: the
 * children are plain tag infos, not nested trees. Both start null, and each get and set first
 * calls LogInjectManager.info with the accessor name, with setters adding the value.
 */
package com.yy.mobile.plugin.fennero.core.baseroom.bean

import androidx.annotation.Keep

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.DontProguardClass

@Keep
@DontProguardClass
class ZWRoomTagTreeInfo {

    var roomTag: ZWRoomTagInfo? = null
        get() {
            LogInjectManager.info("Inject_ZWRoomTagTreeInfo", arrayOf<Any?>("getRoomTag"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_ZWRoomTagTreeInfo", arrayOf<Any?>("setRoomTag", value))
            field = value
        }

    var children: List<ZWRoomTagInfo>? = null
        get() {
            LogInjectManager.info("Inject_ZWRoomTagTreeInfo", arrayOf<Any?>("getChildren"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_ZWRoomTagTreeInfo", arrayOf<Any?>("setChildren", value))
            field = value
        }

    override fun toString(): String {
        return "ZWRoomTagTreeInfo(roomTag=$roomTag, children=$children)"
    }

}
