/*
 * Describes one member's activity entry, with uid, avatar, name and two activity counts all set
 * once by the constructor and read-only afterwards. Each getter logs its name under
 * Inject_MemberActiveBean before returning the field.
 */
package com.yy.dreamer.managertool.bean

import androidx.annotation.Keep

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * 成员活跃数实体
 */
@Keep
class MemberActiveBean(uid: Long?, avatar: String?, name: String?, lastSevenActive: Int?, lastActive: Int?) {

    val uid: Long? = uid
        get() {
            LogInjectManager.info("Inject_MemberActiveBean", arrayOf<Any?>("getUid"))
            return field
        }

    val avatar: String? = avatar
        get() {
            LogInjectManager.info("Inject_MemberActiveBean", arrayOf<Any?>("getAvatar"))
            return field
        }

    val name: String? = name
        get() {
            LogInjectManager.info("Inject_MemberActiveBean", arrayOf<Any?>("getName"))
            return field
        }

    /**
     * Both counts are nullable and get no default, so a missing value stays null rather than
     * becoming 0.
     */
    val lastSevenActive: Int? = lastSevenActive
        get() {
            LogInjectManager.info("Inject_MemberActiveBean", arrayOf<Any?>("getLastSevenActive"))
            return field
        }

    val lastActive: Int? = lastActive
        get() {
            LogInjectManager.info("Inject_MemberActiveBean", arrayOf<Any?>("getLastActive"))
            return field
        }
}
