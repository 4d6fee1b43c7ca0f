/*
 * Points to an SVGA source by url or resource id, which default to null and 0.
 */
package app.gift.data

class SvgaResource(
    var svgaUrl: String? = null,
    var svgaResId: Int = 0
) {
    override fun toString(): String {
        return "SvgaResource(svgaUrl=$svgaUrl, svgaResId=$svgaResId)"
    }
}
