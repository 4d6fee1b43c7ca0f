/*
 * SVGA playback payload that holds a resource plus optional per-key customizations, such as canvas
 * drawers, drawable and image mappings and texts, along with scale, layer, loop and margin
 * settings.
 */
package app.gift.data

import android.graphics.Canvas
import android.widget.ImageView
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.bean.SvgaDynamicTextData

/**
 * By default it plays one loop, uses layer type 4, whRatio 1.0 and zero margins, and leaves every
 * customization map or list null.
 */
class SvgaTaskData(
    var resource: SvgaResource,
    var dynamicDrawers: Map<String, ((Canvas, Int) -> Boolean)>? = null,
    var dynamicDrawables: Map<String, String>? = null,
    var dynamicImageUrls: List<SvgaDynamicImage>? = null,
    var dynamicStrs: List<SvgaDynamicTextData>? = null,
    var scaleType: ImageView.ScaleType? = null,
    var layerSizeType: Int = 4,
    var loops: Int = 1,
    var whRatio: Double = 1.0,
    val marginTop : Int =0,
    val marginBottom : Int =0
) : Payload {

    /**
     * The printed form leaves out dynamicImageUrls, loops, whRatio and both margins.
     */
    override fun toString(): String {
        return "SvgaTaskData(resource=$resource, " +
                "dynamicDrawers=$dynamicDrawers, " +
                "dynamicDrawables=$dynamicDrawables, " +
                "dynamicStrs=$dynamicStrs, " +
                "scaleType=$scaleType, layerSizeType=$layerSizeType)"
    }


}
