/*
 * Decoration id plus optional URL, alpha and default start/end hex colour strings.
 */
package app.banner

data class EnterBannerMsg(
    val decorationId: Int, val url: String? = null,
    val alpha: Int? = null, val startColor: String? = "#bdcdf0", val endColor: String? = "#a6b1eb"
)
