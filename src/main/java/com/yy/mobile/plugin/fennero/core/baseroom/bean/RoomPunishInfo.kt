/*
 * Holds a title, a content string and a top sid as a BaseEntity. Each get and set first calls
 * LogInjectManager.info with the accessor name, with setters adding the new value, and then uses
 * the backing field.
 */
package com.yy.mobile.plugin.fennero.core.baseroom.bean

import androidx.annotation.Keep

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.room.protocol.BaseEntity

@Keep
class RoomPunishInfo : BaseEntity() {

    /**
     * Both strings start empty but are nullable, so callers must handle null as well as empty.
     */
    var title: String? = ""
        get() {
            LogInjectManager.info("Inject_RoomPunishInfo", arrayOf<Any?>("getTitle"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_RoomPunishInfo", arrayOf<Any?>("setTitle", value))
            field = value
        }

    var content: String? = ""
        get() {
            LogInjectManager.info("Inject_RoomPunishInfo", arrayOf<Any?>("getContent"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_RoomPunishInfo", arrayOf<Any?>("setContent", value))
            field = value
        }

    /**
     * Starts at 0 but accepts null, which toString then prints as null.
     */
    var topSid: Long? = 0
        get() {
            LogInjectManager.info("Inject_RoomPunishInfo", arrayOf<Any?>("getTopSid"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_RoomPunishInfo", arrayOf<Any?>("setTopSid", value))
            field = value
        }

    override fun toString(): String {
        return "RoomPunishInfo(title=$title, content=$content, topSid=$topSid)"
    }

}
