/*
 * Renderer that binds one image url to a named key on an SVGA dynamic entity.
 */
package app.gift.data

import com.opensource.svgaplayer.SVGADynamicEntity

class SvgaDynamicImage(
    val key: String,
    val url: String

) : SvgaEntityRenderer {
    override fun renderSvgaEntity(entity: SVGADynamicEntity) {
        entity.setDynamicImage(url, key)
    }
}
