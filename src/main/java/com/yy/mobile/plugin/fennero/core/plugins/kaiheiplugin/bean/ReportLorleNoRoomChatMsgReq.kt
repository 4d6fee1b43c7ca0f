/*
 * Value object holding a message with uid, sid and ssid, shaped like a Kotlin data class but
 * written out by hand so that every accessor, destructuring call and copy logs to LogInjectManager
 * under one tag. Construction assigns the backing fields directly, so creating an instance logs
 * nothing; later reads log the property name and writes also log the new value. equals, hashCode
 * and toString compare or print all four properties through the getters, so they log too.
 */
package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean

import androidx.annotation.Keep

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.DontProguardClass

@Keep
@DontProguardClass
class ReportLorleNoRoomChatMsgReq(msg: String, uid: Long, sid: Long, ssid: Long) {
    var msg: String = msg
        get() {
            LogInjectManager.info("Inject_ReportLorleNoRoomChatMsgReq", arrayOf<Any?>("getMsg"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_ReportLorleNoRoomChatMsgReq", arrayOf<Any?>("setMsg", value))
            field = value
        }

    var uid: Long = uid
        get() {
            LogInjectManager.info("Inject_ReportLorleNoRoomChatMsgReq", arrayOf<Any?>("getUid"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_ReportLorleNoRoomChatMsgReq", arrayOf<Any?>("setUid", value))
            field = value
        }

    var sid: Long = sid
        get() {
            LogInjectManager.info("Inject_ReportLorleNoRoomChatMsgReq", arrayOf<Any?>("getSid"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_ReportLorleNoRoomChatMsgReq", arrayOf<Any?>("setSid", value))
            field = value
        }

    var ssid: Long = ssid
        get() {
            LogInjectManager.info("Inject_ReportLorleNoRoomChatMsgReq", arrayOf<Any?>("getSsid"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_ReportLorleNoRoomChatMsgReq", arrayOf<Any?>("setSsid", value))
            field = value
        }

    /**
     * Each componentN logs its own name and then reads through the getter, so a destructuring like
     * val (m, u, s, ss) = req writes eight log entries.
     */
    operator fun component1(): String {
        LogInjectManager.info("Inject_ReportLorleNoRoomChatMsgReq", arrayOf<Any?>("component1"))
        return msg
    }

    operator fun component2(): Long {
        LogInjectManager.info("Inject_ReportLorleNoRoomChatMsgReq", arrayOf<Any?>("component2"))
        return uid
    }

    operator fun component3(): Long {
        LogInjectManager.info("Inject_ReportLorleNoRoomChatMsgReq", arrayOf<Any?>("component3"))
        return sid
    }

    operator fun component4(): Long {
        LogInjectManager.info("Inject_ReportLorleNoRoomChatMsgReq", arrayOf<Any?>("component4"))
        return ssid
    }

    fun copy(
        msg: String = this.msg,
        uid: Long = this.uid,
        sid: Long = this.sid,
        ssid: Long = this.ssid
    ): ReportLorleNoRoomChatMsgReq {
        // Default arguments are evaluated through the getters before this body runs, so copy(uid =
        // 1) logs getMsg, getSid and getSsid ahead of the copy entry.
        LogInjectManager.info("Inject_ReportLorleNoRoomChatMsgReq", arrayOf<Any?>("copy", msg, uid, sid, ssid))
        return ReportLorleNoRoomChatMsgReq(msg, uid, sid, ssid)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ReportLorleNoRoomChatMsgReq) {
            return false
        }
        if (msg != other.msg) {
            return false
        }
        if (uid != other.uid) {
            return false
        }
        if (sid != other.sid) {
            return false
        }
        return ssid == other.ssid
    }

    override fun hashCode(): Int {
        // Folds the four hashes with a multiplier of 31 in declaration order, covering the same
        // fields equals compares, so equal objects give equal hashes.
        return ((msg.hashCode() * 31 + uid.hashCode()) * 31 + sid.hashCode()) * 31 + ssid.hashCode()
    }

    override fun toString(): String {
        return "ReportLorleNoRoomChatMsgReq(msg=$msg, uid=$uid, sid=$sid, ssid=$ssid)"
    }
}
