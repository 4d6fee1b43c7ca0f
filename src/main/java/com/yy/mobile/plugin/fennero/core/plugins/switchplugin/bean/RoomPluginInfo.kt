/*
 * Response entity holding a list of plugin entries, each with a nullable name and an integer id;
 * both classes override toString so their contents show in logs.
 */
package com.yy.mobile.plugin.fennero.core.plugins.switchplugin.bean

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

@Keep
class RoomPluginInfo : BaseEntity() {

    /**
     * Defaults to an empty list rather than null.
     */
    var data: List<PluginBean> = mutableListOf()

    @Keep
    class PluginBean {
        var name: String? = null
        var id: Int = 0

        override fun toString(): String {
            return "PluginBean(name=$name, id=$id)"
        }
    }

    override fun toString(): String {
        return "RoomPluginInfo(data=$data)"
    }

    companion object {
        /**
         * Plugin id constants, held in the companion object.
         */
        const val PLUGIN_SWEET_DATE = 101
        const val PLUGIN_PARTY = 201
        const val PLUGIN_PK = 1001
        const val PLUGIN_SEND_GAME_CARD = 1002
    }
}
