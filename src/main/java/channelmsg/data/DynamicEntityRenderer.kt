/*
 * Lets a data object write its own content into an SVGADynamicEntity.
 */
package channelmsg.data

import com.opensource.svgaplayer.SVGADynamicEntity

interface DynamicEntityRenderer {
    fun renderSvgaEntity(entity: SVGADynamicEntity)
}
