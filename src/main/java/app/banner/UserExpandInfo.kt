package app.banner

/**
 * Omitted arguments default to 0 or an empty string, but avatar and share logo default to null
 * instead.
 */
data class UserExpandInfo(
    val sendGrowthLevel: Int = 0,  //送礼成长等级
    val sendGrowthLogo: String? = "",  //送礼成长图标
    val sendNobleId: Int = 0, // 送礼贵族
    val sendNobleLogo: String? = "", // 送礼贵族logo
    val sendRole: Int = 0, // 送礼角色 0 普通、1 管理员、2主播
    val sendRoleV1: Int = 0, // 送礼角色 0 普通、1 管理员、2主播
    val sendSex: Int = 0, // 送礼性别 0和-1 保密、1男、2女
    val sendAvatar: String? = null, // 送礼用户头像
    val sendShareLogo: String? = null, // 送礼用户分享图标
    val honorGradeLevel: Int = 0,  //荣耀等级 0 隐藏
    val honorGradeIconLong: String? = "", //荣耀等级横图标
    val honorGradeIcon: String? = "" //荣耀等级竖图标
)
