/*
 * Holds a room's switch entries as a mutable list of beans, each with a nullable name and role and
 * an integer status that defaults to 0.
 */
package com.yy.mobile.plugin.fennero.core.plugins.switchplugin.bean

import androidx.annotation.Keep
import com.yy.core.room.protocol.BaseEntity

@Keep
class RoomSwitchInfo : BaseEntity() {
    var data: MutableList<SwitchBean> = mutableListOf()

    @Keep
    class SwitchBean {
        var name: String? = null
        var status: Int = 0
        var role: String? = null
        override fun toString(): String {
            // The leading blank lines put each entry on its own line when the enclosing list is
            // printed.
            return "\n \n SwitchBean(name=$name, status=$status, role=$role)"
        }
    }

    override fun toString(): String {
        return "RoomSwitchInfo(data=$data)"
    }
}
