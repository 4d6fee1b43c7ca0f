package app.banner

/**
 * The sender's extra info shown with an enter banner, per host: growth level and icon, noble,
 * role, sex, avatar, share icon and honour grade.
 */
data class UserExpandInfo2(
    val sendGrowthLevel: Int = 0,
    val sendGrowthLogo: String? = "",
    val sendNobleId: Int = 0,
    val sendNobleLogo: String? = "",
    val sendRole: Int = 0,
    val sendRoleV1: Int = 0,
    val sendSex: Int = 0,
    val avatar: String? = null,
    val sendShareLogo: String? = null,
    val honorGradeLevel: Int = 0,
    val honorGradeIconLong: String? = "",
    val honorGradeIcon: String? = ""
)
