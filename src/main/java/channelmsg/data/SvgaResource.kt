/*
 * Points to an SVGA animation by URL or by raw resource id, where 0 means unset.
 */
package channelmsg.data

class SvgaResource(var svgaUrl: String? = null, var svgaResId: Int = 0) {
    override fun toString(): String = "SvgaResource(svgaUrl=$svgaUrl, svgaResId=$svgaResId)"
}
