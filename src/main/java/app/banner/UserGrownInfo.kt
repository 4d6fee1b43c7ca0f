/*
 * Holds a user's growth level and tag icon, with optional icon width and height.
 */
package app.banner

data class UserGrownInfo(
    val growthLevel: Int? = 0, //用户成长等级
    val growthTagV2: String? = "", //当前用户成长等级 图标
    val growthTagV2Width: Int? = 0,
    val growthTagV2Height: Int? = 0
)
