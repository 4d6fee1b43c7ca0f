/*
 * Adapts one SvgaEffectData into what the player needs: margins, ratio, URL, loop count, a layout
 * code, a queue priority, and image and text layers. Image layers copy every key-value pair of
 * every map, with null values turned into empty strings. Text layers are measured into Android
 * layouts through the caller's Context, so buildDynamicTexts needs a Context that can create
 * layouts. None of the methods store state, so each call rebuilds its list from the effect.
 */
package channelmsg.effect

import android.content.Context
import android.text.BoringLayout
import android.text.StaticLayout
import app.gift.data.SvgaDynamicImage
import com.yy.common.taskQueue.LevelPriority
import com.yy.common.taskQueue.Priority
import com.yy.common.taskQueue.TaskPriority
import com.yy.mobile.plugin.fennero.core.newmessage.bean.SvgaEffectData
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.bean.SvgaDynamicTextData
import com.yy.mobile.plugin.fennero.ui.components.newchannelmsg.getLayout

class SvgaEffectWrapper(val effect: SvgaEffectData) {
    
    fun getMarginBottom(): Int = effect.marginBottom
    
    fun getMarginTop(): Int = effect.marginTop
    
    fun getRatio(): Double = effect.ratio

    /**
     * 构建图片动态数组
     */
    fun buildImageLayers(): MutableList<SvgaDynamicImage> {
        val layers = mutableListOf<SvgaDynamicImage>()
        effect.imgLayers?.forEach {
            for (key in it.keys) {
                var value = it[key];
                if (value == null) value = ""
                layers.add(SvgaDynamicImage(key, value))
            }
        }
        return layers
    }

    /**
     * 获取循环播放次数
     */
    fun getLoopCount(): Int = (effect.loops ?: 1).coerceAtLeast(1)

    /**
     * Layout types 1, 2 and 3 map to codes 1, 2 and 5, and any other value or null gives 0.
     */
    fun getLayoutTypeCode(): Int {
        var type = 0
        when (effect.layoutType) {
            1 -> type = 1
            2 -> type = 2
            3 -> type = 5
        }
        return type
    }

    /**
     * This follows the same rule as the MP4 data: a level becomes LevelPriority(3, level), and a
     * null level becomes Priority.DEFAULT.
     */
    fun getPriority(): TaskPriority {
        val level = effect.level
        return if (level != null) {
            LevelPriority(3, level.toInt())
        } else {
            Priority.DEFAULT
        }
    }

    /**
     * 获取Svga Url
     */
    fun getSvgaUrl(): String {
        return effect.svgaURL
    }

    /**
     * 构建文本动态数组
     * 将文本转为StaticLayout
     */
    fun buildDynamicTexts(context: Context): MutableList<SvgaDynamicTextData> {
        val texts = mutableListOf<SvgaDynamicTextData>()
        val contentLayers = effect.contentLayers ?: mutableListOf()
        for (contentLayer in contentLayers) {
            for (s in contentLayer.keys) {
                val extraInfo = contentLayer[s] ?: continue
                // Each non-null entry is laid out with its own font size and the effect's avatars,
                // and the key is passed along with it.
                val staticLayout = extraInfo.getLayout(
                    context,
                    extraInfo.getFontPixelSize(),
                    effect.avatars,
                    0,
                    s,
                    0
                )
                // Only BoringLayout and StaticLayout results are kept, each in its own field of
                // SvgaDynamicTextData, and any other Layout type is dropped with nothing added.
                if (staticLayout is BoringLayout) {
                    texts.add(
                        SvgaDynamicTextData(
                            key = s,
                            boringLayout = staticLayout
                        )
                    )
                } else if (staticLayout is StaticLayout) {
                    texts.add(
                        SvgaDynamicTextData(
                            key = s,
                            staticLayout = staticLayout
                        )
                    )
                }
            }
        }
        return texts
    }

    override fun toString(): String {
        return "ImNewChannelMsgSvgaEffectDataEvent(msgBean=${effect})"
    }
}
