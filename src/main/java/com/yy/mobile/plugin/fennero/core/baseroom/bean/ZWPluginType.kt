/*
 * Deprecated enum that maps a plugin id to a plugin kind. Unknown ids and a null RoomDetailInfo
 * both give NONE.
 */
package com.yy.mobile.plugin.fennero.core.baseroom.bean

@Deprecated(message = "已废弃")
enum class ZWPluginType(val id: Int) {
    NONE(-1),
    PLUGIN_GAME(201),
    PLUGIN_LORLENO(1001);

    companion object {
        /**
         * Scans values() in order, so 201 gives PLUGIN_GAME and 0 gives NONE.
         */
        fun fromId(id: Int): ZWPluginType {
            values().forEach {
                if (it.id == id) {
                    return it
                }
            }
            return NONE
        }

        fun fromRoomDetailInfo(info: RoomDetailInfo?): ZWPluginType {
            if (info == null) return NONE
            return fromId(info.pluginType)
        }
    }
}
