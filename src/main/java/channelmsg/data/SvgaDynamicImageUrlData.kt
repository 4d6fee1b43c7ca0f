/*
 * Supplies one image URL for the SVGA layer named by key.
 */
package channelmsg.data

import com.opensource.svgaplayer.SVGADynamicEntity

class SvgaDynamicImageUrlData(val key: String, val url: String) : DynamicEntityRenderer {
    override fun renderSvgaEntity(entity: SVGADynamicEntity) {
        // setDynamicImage takes the url before the key.
        entity.setDynamicImage(url, key)
    }
}
