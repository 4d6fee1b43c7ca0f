/*
 * Mutable holder for a user's title data. Its three colour strings derive from userTitleType: type
 * 6 selects one set of hex values, and every other type selects another.
 */
package com.solvario.giftlib.core.bean

import com.yy.mobile.util.DontProguardClass

@DontProguardClass
class UserTitleInfo {
    var uid: Long = 0L
    var userTitle: String? = null
    var userTitleExt: String = ""
    var userTitleType: Int = 0
    var userTitleName: String? = null // 头衔名称

    // Title type 6 uses the orange palette, all others the purple one
    val startColor by lazy {
        // Each lazy colour is fixed at its first read. If startColor is read while the type is 0,
        // it keeps the purple value even after the type becomes 6.
        if (userTitleType == 6) {
            "#FFFF9022"
        } else {
            "#FFD672FC"
        }
    }

    /**
     * This is the other end of the same palette choice as startColor, and it is computed
     * independently.
     */
    val endColor by lazy {
        if (userTitleType == 6) {
            "#FFFFBD22"
        } else {
            "#FF942CFF"
        }
    }

    val textColor by lazy {
        if (userTitleType == 6) {
            "#FFFFAD22"
        } else {
            "#FFCD63FF"
        }
    }

    override fun toString(): String {
        return "UserTitleInfo(uid=$uid, userTitle=$userTitle, userTitleExt='$userTitleExt', userTitleType=$userTitleType, userTitleName=$userTitleName)"
    }
}
