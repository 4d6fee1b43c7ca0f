/*
 * Defines an immutable value grouping a user's identity, channel ids, growth level, noble, mount,
 * banner and honor-grade data.
 */
package app.banner

import com.yy.mobile.plugin.fennero.ui.data.EnterShowData

/**
 * Only the three honorGrade fields lack defaults, so every caller must pass them; several nullable
 * fields default to zero or empty rather than null.
 */
data class UserEnterInfo (
    val uid :Long = 0,
    val nick :String ="",
    val avatar: String? ="",
    val gender : Int? = 0,
    val topSid : Long? = 0L,
    val subSid :Long? = 0L,
    val yyno : Long? = 0L,
    val role : Int? = 0,
    val growthLevel : Int? = 0,
    val growthTag :String? = "",
    val nobleMsg : UserNobleInfo2? = null,
    val mountMsg : MountMsg? = null,
    val enterBannerMsg : EnterBannerMsg? = null,
    val enterBannerText: String? = null,
    val expand: Map<String, UserExpandInfo2>? = null,
    val newData: EnterShowData? = null,
    val honorGradeLevel: Int,
    val honorGradeIconLong: String?,
    val honorGradeIcon: String?,
)
