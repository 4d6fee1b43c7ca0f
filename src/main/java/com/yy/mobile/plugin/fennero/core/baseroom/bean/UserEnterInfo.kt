/*
 * A mutable BaseEntity subclass carrying one user's uid, nick, avatar, gender, topSid and subSid.
 * It also holds host and business names, noble and expand objects, the decorations in use, and a
 * role. Every property follows the same pattern: the setter passes its tag, its name and the new
 * value to LogInjectManager.info before storing, and the getter makes the same call with an empty
 * array before returning. toString reads all twelve properties through their getters, so one call
 * makes twelve log calls.
 */
package com.yy.mobile.plugin.fennero.core.baseroom.bean

import androidx.annotation.Keep
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.room.protocol.BaseEntity
import com.yy.core.user.bean.DecorationInfo
import app.banner.UserNobleInfo
import com.yy.mobile.plugin.fennero.core.entity.UserExpandInfo

@Keep
class UserEnterInfo : BaseEntity() {
    /**
     * uid is a non-null Long. topSid and subSid also start at 0, but they are nullable.
     */
    var uid: Long = 0L
        set(value) {
            // Spreading a one-element array into the vararg means the logged arguments hold
            // exactly the new value, even when that value is null.
            LogInjectManager.info("Inject_UserEnterInfo", "setUid", *arrayOf(value))
            field = value
        }
        get() {
            LogInjectManager.info("Inject_UserEnterInfo", "getUid", *arrayOf<Any>())
            return field
        }
    /**
     * nick is non-null, and toString wraps only nick in single quotes.
     */
    var nick: String = ""
        set(value) {
            LogInjectManager.info("Inject_UserEnterInfo", "setNick", *arrayOf(value))
            field = value
        }
        get() {
            LogInjectManager.info("Inject_UserEnterInfo", "getNick", *arrayOf<Any>())
            return field
        }
    /**
     * The default is an empty string, so a null avatar can only come from an explicit assignment.
     * Readers must handle both null and empty.
     */
    var avatar: String? = ""
        set(value) {
            LogInjectManager.info("Inject_UserEnterInfo", "setAvatar", *arrayOf(value))
            field = value
        }
        get() {
            LogInjectManager.info("Inject_UserEnterInfo", "getAvatar", *arrayOf<Any>())
            return field
        }
    /**
     * gender is nullable with a default of 0, so readers must handle null as well as 0.
     */
    var gender: Int? = 0
        set(value) {
            LogInjectManager.info("Inject_UserEnterInfo", "setGender", *arrayOf(value))
            field = value
        }
        get() {
            LogInjectManager.info("Inject_UserEnterInfo", "getGender", *arrayOf<Any>())
            return field
        }
    var topSid: Long? = 0L
        set(value) {
            LogInjectManager.info("Inject_UserEnterInfo", "setTopSid", *arrayOf(value))
            field = value
        }
        get() {
            LogInjectManager.info("Inject_UserEnterInfo", "getTopSid", *arrayOf<Any>())
            return field
        }
    var subSid: Long? = 0L
        set(value) {
            LogInjectManager.info("Inject_UserEnterInfo", "setSubSid", *arrayOf(value))
            field = value
        }
        get() {
            LogInjectManager.info("Inject_UserEnterInfo", "getSubSid", *arrayOf<Any>())
            return field
        }
    var hostName: String? = ""
        set(value) {
            LogInjectManager.info("Inject_UserEnterInfo", "setHostName", *arrayOf(value))
            field = value
        }
        get() {
            LogInjectManager.info("Inject_UserEnterInfo", "getHostName", *arrayOf<Any>())
            return field
        }
    var businessName: String? = ""
        set(value) {
            LogInjectManager.info("Inject_UserEnterInfo", "setBusinessName", *arrayOf(value))
            field = value
        }
        get() {
            LogInjectManager.info("Inject_UserEnterInfo", "getBusinessName", *arrayOf<Any>())
            return field
        }
    /**
     * nobleMsg and expand start as null, so callers must check them before use.
     */
    var nobleMsg: UserNobleInfo? = null
        set(value) {
            LogInjectManager.info("Inject_UserEnterInfo", "setNobleMsg", *arrayOf(value))
            field = value
        }
        get() {
            LogInjectManager.info("Inject_UserEnterInfo", "getNobleMsg", *arrayOf<Any>())
            return field
        }
    var expand: UserExpandInfo? = null
        set(value) {
            LogInjectManager.info("Inject_UserEnterInfo", "setExpand", *arrayOf(value))
            field = value
        }
        get() {
            LogInjectManager.info("Inject_UserEnterInfo", "getExpand", *arrayOf<Any>())
            return field
        }

    /**
     * The declared type is a read-only List, but it starts as an empty ArrayList. Assigning null
     * or another list replaces it outright.
     */
    var myDecorationsInUse: List<DecorationInfo.Data>? = ArrayList()
        set(value) {
            LogInjectManager.info("Inject_UserEnterInfo", "setMyDecorationsInUse", *arrayOf(value))
            field = value
        }
        get() {
            LogInjectManager.info("Inject_UserEnterInfo", "getMyDecorationsInUse", *arrayOf<Any>())
            return field
        }

    var role: Int = 0
        set(value) {
            LogInjectManager.info("Inject_UserEnterInfo", "setRole", *arrayOf(value))
            field = value
        }
        get() {
            LogInjectManager.info("Inject_UserEnterInfo", "getRole", *arrayOf<Any>())
            return field
        }

    /**
     * An empty decoration list prints as [] through List.toString. Null nullable fields print as
     * null.
     */
    override fun toString(): String {
        return "UserEnterInfo(uid=$uid, nick='$nick', avatar=$avatar, gender=$gender, topSid=$topSid, subSid=$subSid, " +
                "hostName=$hostName, businessName=$businessName, nobleMsg=$nobleMsg, expand=$expand, myDecorationsInUse=$myDecorationsInUse" +
                " role=$role)"
    }
}
