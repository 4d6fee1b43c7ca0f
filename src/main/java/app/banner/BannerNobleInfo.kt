/*
 * Banner width, height and URL; sizes default to zero but accept null.
 */
package app.banner

data class BannerNobleInfo(
    val height: Int? = 0,
    val width: Int? = 0,
    val bannerUrl: String? = null
)
