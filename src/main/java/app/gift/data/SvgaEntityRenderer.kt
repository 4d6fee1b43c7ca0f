/*
 * Single-method contract for applying customizations to an SVGA dynamic entity.
 */
package app.gift.data

import com.opensource.svgaplayer.SVGADynamicEntity

interface SvgaEntityRenderer {
    fun renderSvgaEntity(entity: SVGADynamicEntity)
}
