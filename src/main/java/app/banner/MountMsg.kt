/*
 * Decoration id with optional plain, SVGA and MP4 URLs, all defaulting to null.
 */
package app.banner

data class MountMsg(
    val decorationId: Int, val url: String? = null,
    val svgaUrl: String? = null, val mp4Url: String? = null
)
