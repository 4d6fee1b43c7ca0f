/*
 * Bundles an SVGA resource with per-layer customizations, which are drawer callbacks, drawable
 * strings, image URLs and texts. It also carries scale type, layer size type, loops, width/height
 * ratio and margins, as one kind of TaskData.
 */
package channelmsg.data

import android.graphics.Canvas
import android.widget.ImageView
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.bean.SvgaDynamicTextData

class SvgaTaskData(
    var resource: SvgaResource,
    var dynamicDrawers: Map<String, ((Canvas, Int) -> Boolean)?>? = null,
    var dynamicDrawables: Map<String, String>? = null,
    var dynamicImageUrls: List<SvgaDynamicImageUrlData>? = null,
    var dynamicStrs: List<SvgaDynamicTextData>? = null,
    var scaleType: ImageView.ScaleType? = null,
    var layerSizeType: Int = 4,
    var loops: Int = 1,
    var whRatio: Double = 1.0,
    val marginTop: Int = 0,
    val marginBottom: Int = 0,
) : TaskData {
    /**
     * toString omits dynamicImageUrls, loops, whRatio and both margins.
     */
    override fun toString(): String =
        "SvgaTaskData(resource=$resource, dynamicDrawers=$dynamicDrawers, dynamicDrawables=$dynamicDrawables, " +
            "dynamicStrs=$dynamicStrs, scaleType=$scaleType, layerSizeType=$layerSizeType)"
}
