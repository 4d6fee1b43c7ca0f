/*
 * Merges a sender's growth level, growth logo and share logo with noble, role, sex, avatar and
 * honor fields from EnterShowData into a UserExpandInfo2.
 */
package com.yy.mobile.plugin.fennero.ui.data

import app.banner.UserExpandInfo2

import androidx.annotation.Keep

@Keep
data class NobleExpand(
    val sendGrowthLevel: Int,
    val sendGrowthLogo: String,
    val sendShareLogo: String
) {
    // The sixth constructor parameter is left at its default value
    fun getUserExpandInfo(data: EnterShowData): UserExpandInfo2 = UserExpandInfo2(
        sendGrowthLevel,
        sendGrowthLogo,
        data.sendNobleId,
        data.sendNobleLogo,
        data.sendRole,
        sendSex = data.sendSex,
        avatar = data.avatar,
        sendShareLogo = sendShareLogo,
        honorGradeLevel = data.honorGradeLevel,
        honorGradeIconLong = data.honorGradeIconLong,
        honorGradeIcon = data.honorGradeIcon
    )
}
