/*
 * Holds sid, ssid and sendUid as a hand-written equivalent of a data class, with each property
 * access, componentN call and copy reported to LogInjectManager under the Inject_Room tag. Values
 * go into the backing fields from the constructor without logging; equality, hashing and the
 * string form all use the three properties in the same order.
 */
package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.DontProguardClass

@DontProguardClass
class Room(sid: Long, ssid: Long, sendUid: Long) {
    var sid: Long = sid
        get() {
            LogInjectManager.info("Inject_Room", arrayOf<Any?>("getSid"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_Room", arrayOf<Any?>("setSid", value))
            field = value
        }

    var ssid: Long = ssid
        get() {
            LogInjectManager.info("Inject_Room", arrayOf<Any?>("getSsid"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_Room", arrayOf<Any?>("setSsid", value))
            field = value
        }

    var sendUid: Long = sendUid
        get() {
            LogInjectManager.info("Inject_Room", arrayOf<Any?>("getSendUid"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_Room", arrayOf<Any?>("setSendUid", value))
            field = value
        }

    /**
     * Destructuring val (a, b, c) = room logs component1 to component3 plus one getter entry for
     * each, six entries in all.
     */
    operator fun component1(): Long {
        LogInjectManager.info("Inject_Room", arrayOf<Any?>("component1"))
        return sid
    }

    operator fun component2(): Long {
        LogInjectManager.info("Inject_Room", arrayOf<Any?>("component2"))
        return ssid
    }

    operator fun component3(): Long {
        LogInjectManager.info("Inject_Room", arrayOf<Any?>("component3"))
        return sendUid
    }

    /**
     * Defaults are read through the getters, so room.copy(sendUid = 5) logs getSid and getSsid
     * before copy, then returns a new Room whose sendUid is 5.
     */
    fun copy(sid: Long = this.sid, ssid: Long = this.ssid, sendUid: Long = this.sendUid): Room {
        LogInjectManager.info("Inject_Room", arrayOf<Any?>("copy", sid, ssid, sendUid))
        return Room(sid, ssid, sendUid)
    }

    /**
     * Two Rooms are equal only when all three Long values match; comparison stops at the first
     * difference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Room) {
            return false
        }
        if (sid != other.sid) {
            return false
        }
        if (ssid != other.ssid) {
            return false
        }
        return sendUid == other.sendUid
    }

    override fun hashCode(): Int {
        return (sid.hashCode() * 31 + ssid.hashCode()) * 31 + sendUid.hashCode()
    }

    override fun toString(): String {
        return "Room(sid=$sid, ssid=$ssid, sendUid=$sendUid)"
    }
}
