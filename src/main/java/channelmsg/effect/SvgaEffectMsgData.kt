/*
 * Wraps an SvgaEffectData to expose its playback settings and to build the dynamic image and text
 * layers for an SVGA effect. Image layers pair each key with its value, using "" for null. Text
 * layers are laid out through getLayout and kept only when the result is a BoringLayout or
 * StaticLayout. Loop count, layout mode and priority are read from the effect, with fallbacks when
 * a value is missing or out of range.
 */
package channelmsg.effect

import app.gift.data.SvgaDynamicImage

import android.content.Context
import android.text.BoringLayout
import android.text.StaticLayout

import com.yy.common.taskQueue.IntPriority
import com.yy.common.taskQueue.Priority
import com.yy.common.taskQueue.TaskPriority
import com.yy.mobile.plugin.fennero.core.newmessage.bean.SvgaEffectData
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.bean.SvgaDynamicTextData
import com.yy.mobile.plugin.fennero.ui.components.newchannelmsg.getLayout

/**
 *
 * Description : 上屏 SVGA 特效包装 Beans
 */
class SvgaEffectMsgData constructor(private val effect: SvgaEffectData) {

    fun getEffect() = effect

    fun getMarginBottom(): Int = effect.marginBottom

    fun getMarginTop(): Int = effect.marginTop

    fun getRatio(): Double = effect.ratio

    /**
     * Keys are visited in each layer map's own order, with layers handled in list order; a null
     * layer list gives an empty result.
     */
    fun getImageLayers(): List<SvgaDynamicImage> {
        val list = mutableListOf<SvgaDynamicImage>()
        effect.imgLayers?.forEach { layer ->
            layer.keys.forEach {
                list.add(
                    SvgaDynamicImage(it, layer[it] ?: "")
                )
            }
        }
        return list
    }

    /**
     * A null loops value gives 1, and 0 or a negative value is raised to 1; loops = 3 stays 3.
     */
    fun getLoopCount() = (effect.loops?.toInt() ?: 1).coerceAtLeast(1)

    /**
     * Type 3 maps to 5, types 1 and 2 pass through, and null or any other value gives 0.
     */
    fun getLayoutMode() = when(effect.layoutType) {
        2 -> 2
        3 -> 5
        1 -> 1
        else -> 0
    }

    /**
     * A null level falls back to DEFAULT.
     */
    fun getPriority(): TaskPriority = effect.level?.let {
        IntPriority(3, it.toInt())
    } ?: kotlin.run { Priority.DEFAULT }

    fun getSvgaUrl() = effect.svgaURL

    /**
     * Each non-null content value is laid out at its font pixel size, with the effect's avatars, a
     * 0 icon size and a 0 view width. A layout of any type other than BoringLayout or StaticLayout
     * is dropped without notice.
     */
    fun buildDynamicTexts(context: Context): List<SvgaDynamicTextData> {
        val list = mutableListOf<SvgaDynamicTextData>()
        effect.contentLayers?.forEach { layer ->
            layer.keys.forEach {
                layer[it]?.apply {
                    val layout = getLayout(
                        context = context,
                        textSize = this.getFontPixelSize(),
                        avatars = effect.avatars,
                        iconSize = 0,
                        layerKey = it,
                        viewWidth = 0
                    )
                    if (layout is BoringLayout) {
                        list.add(
                            SvgaDynamicTextData(
                                key = it,
                                boringLayout = layout
                            )
                        )
                    }
                    if (layout is StaticLayout) {
                        list.add(
                            SvgaDynamicTextData(
                                key = it,
                                staticLayout = layout
                            )
                        )
                    }
                }
            }
        }
        return list
    }

    override fun toString(): String = "NewChannelMsgSvgaEffectDataEvent(msgBean=$effect)"

}
