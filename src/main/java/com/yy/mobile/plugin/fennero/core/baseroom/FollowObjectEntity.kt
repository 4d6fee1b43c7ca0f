/*
 * Carries room follow data as a BaseEntity: channel ids, the users involved, expansion info, a
 * context string and a numeric type. Every property getter and setter records its call through
 * LogInjectManager before touching the backing field. followType maps type to a FollowType once,
 * lazily, on first read.
 */
package com.yy.mobile.plugin.fennero.core.baseroom

import androidx.annotation.Keep
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.room.protocol.BaseEntity
import com.yy.mobile.plugin.fennero.core.entity.BaseUserNickExt
import com.yy.mobile.plugin.fennero.core.entity.UserExpandInfo

@Keep
class FollowObjectEntity : BaseEntity() {
    var topSid: Long = 0
        get() {
            LogInjectManager.info("Inject_FollowObjectEntity", arrayOf("getTopSid"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_FollowObjectEntity", arrayOf("setTopSid", value))
            field = value
        }
    var subSid: Long = 0
        get() {
            LogInjectManager.info("Inject_FollowObjectEntity", arrayOf("getSubSid"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_FollowObjectEntity", arrayOf("setSubSid", value))
            field = value
        }
    var sendUser: BaseUserNickExt? = null
        get() {
            LogInjectManager.info("Inject_FollowObjectEntity", arrayOf("getSendUser"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_FollowObjectEntity", arrayOf("setSendUser", value))
            field = value
        }
    var expand: UserExpandInfo? = null
        get() {
            LogInjectManager.info("Inject_FollowObjectEntity", arrayOf("getExpand"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_FollowObjectEntity", arrayOf("setExpand", value))
            field = value
        }
    var extInfo: Map<String, UserExpandInfo>? = null
        get() {
            LogInjectManager.info("Inject_FollowObjectEntity", arrayOf("getExtInfo"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_FollowObjectEntity", arrayOf("setExtInfo", value))
            field = value
        }
    var context: String = ""
        get() {
            LogInjectManager.info("Inject_FollowObjectEntity", arrayOf("getContext"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_FollowObjectEntity", arrayOf("setContext", value))
            field = value
        }
    /**
     * type starts at 1, and followTypeDelegate reads this value when followType is first accessed.
     */
    var type = 1
        get() {
            LogInjectManager.info("Inject_FollowObjectEntity", arrayOf("getType"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_FollowObjectEntity", arrayOf("setType", value))
            field = value
        }
    var user: BaseUserNickExt? = null
        get() {
            LogInjectManager.info("Inject_FollowObjectEntity", arrayOf("getUser"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_FollowObjectEntity", arrayOf("setUser", value))
            field = value
        }


    /**
     * The lazy value is computed once from type and never recomputed, so a later change to type
     * does not reach followType. For example, reading followType while type is 1 and then setting
     * type to 2 still returns the FollowType for 1. The default lazy mode is synchronized, so
     * concurrent first reads compute it only once.
     */
    private val followTypeDelegate = lazy {
        LogInjectManager.info("Inject_FollowObjectEntity\$followType\$2", arrayOf("invoke"))
        FollowType.fromType(
            type
        )
    }
    val followType: FollowType
        get() {
            LogInjectManager.info("Inject_FollowObjectEntity", arrayOf("getFollowType"))
            return followTypeDelegate.value
        }
    var anchor: BaseUserNickExt? = null
        get() {
            LogInjectManager.info("Inject_FollowObjectEntity", arrayOf("getAnchor"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_FollowObjectEntity", arrayOf("setAnchor", value))
            field = value
        }

    /**
     * Each property is read through its logging getter here, so one toString call records one
     * entry per field. followType is left out, so printing never triggers the lazy mapping.
     */
    override fun toString(): String {
        return "FollowObjectEntity(topSid=$topSid, subSid=$subSid, sendUser=$sendUser, expand=$expand, extInfo=$extInfo, context='$context', type=$type, user=$user, anchor=$anchor)"
    }
}
