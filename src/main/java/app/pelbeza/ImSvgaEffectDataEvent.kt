/*
 * Wraps one SvgaEffectData and hands out what an SVGA effect player needs: margins, ratio, URL,
 * loop count, a position code and a queue priority. Each getter first logs its own name through
 * LogInjectManager and then reads or derives its value from the same wrapped object. Lists and
 * layouts are rebuilt on every read. Text layers need a Context to be measured, so they come from
 * a method rather than a property.
 */
package app.pelbeza

import android.content.Context
import android.text.BoringLayout
import android.text.StaticLayout
import channelmsg.data.SvgaDynamicImageUrlData
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.common.taskQueue.LevelPriority
import com.yy.common.taskQueue.Priority
import com.yy.common.taskQueue.TaskPriority
import com.yy.mobile.plugin.fennero.core.newmessage.bean.SvgaEffectData
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.bean.SvgaDynamicTextData
import com.yy.mobile.plugin.fennero.ui.components.newchannelmsg.getLayout

class ImSvgaEffectDataEvent(effect: SvgaEffectData) {

    private val effectData = effect

    val effect: SvgaEffectData
        get() {
            LogInjectManager.info("Inject_ImNewChannelMsgSvgaEffectDataEvent", arrayOf<Any?>("getEffect"))
            return effectData
        }

    val marginBottom: Int
        get() {
            LogInjectManager.info("Inject_ImNewChannelMsgSvgaEffectDataEvent", arrayOf<Any?>("getMarginBottom"))
            return effectData.marginBottom
        }

    val marginTop: Int
        get() {
            LogInjectManager.info("Inject_ImNewChannelMsgSvgaEffectDataEvent", arrayOf<Any?>("getMarginTop"))
            return effectData.marginTop
        }

    val whRatio: Double
        get() {
            LogInjectManager.info("Inject_ImNewChannelMsgSvgaEffectDataEvent", arrayOf<Any?>("getWhRatio"))
            return effectData.ratio
        }

    val svgaUrl: String
        get() {
            LogInjectManager.info("Inject_ImNewChannelMsgSvgaEffectDataEvent", arrayOf<Any?>("svgaUrl"))
            return effectData.svgaURL
        }

    //新icon、文字等key  list
    val imageKeyMap: List<SvgaDynamicImageUrlData>
        get() {
            LogInjectManager.info("Inject_ImNewChannelMsgSvgaEffectDataEvent", arrayOf<Any?>("imageKeyMap"))
            val list = mutableListOf<SvgaDynamicImageUrlData>()
            // Flattens every image-layer map into one list of key/URL pairs. A null layer list
            // gives an empty list, and a null value is kept with an empty URL, so {"icon": null}
            // yields ("icon", "").
            effectData.imgLayers?.forEach {
                it.keys.forEach { key ->
                    list.add(SvgaDynamicImageUrlData(key, it[key] ?: ""))
                }
            }
            return list
        }

    /**
     * Measures one layout per text-layer key through getLayout, passing width 0, the layer's font
     * pixel size and the effect's avatars. The return@forEach leaves only the inner per-key
     * lambda, so a null entry skips that key alone. Any result that is neither BoringLayout nor
     * StaticLayout is dropped, so the list can be shorter than the number of keys.
     */
    fun getTxtKeyMap(context: Context): List<SvgaDynamicTextData> {
        LogInjectManager.info("Inject_ImNewChannelMsgSvgaEffectDataEvent", arrayOf<Any?>("txtKeyMap", context))

        val list = mutableListOf<SvgaDynamicTextData>()
        effectData.contentLayers?.forEach {
            it.keys.forEach { key ->

                val extraInfo = it[key] ?: return@forEach
                val layout = getLayout(
                    extraInfo,
                    context,
                    extraInfo.getFontPixelSize(),
                    effectData.avatars,
                    txtWidth = 0,
                    key = key,
                    needImProcess = false
                )
                if (layout is BoringLayout) {
                    list.add(
                        SvgaDynamicTextData(
                            key = key,
                            boringLayout = layout
                        )
                    )
                } else if (layout is StaticLayout) {
                    list.add(
                        SvgaDynamicTextData(
                            key = key,
                            staticLayout = layout
                        )
                    )
                }
            }
        }
        return list
    }

    val loops: Int
        get() {
            LogInjectManager.info("Inject_ImNewChannelMsgSvgaEffectDataEvent", arrayOf<Any?>("loops"))
            // Guarantees at least one play: null, 0 or -2 give 1, while 3 stays 3.
            return effectData.loops?.coerceAtLeast(1) ?: 1
        }

    val position: Int
        get() {
            LogInjectManager.info("Inject_ImNewChannelMsgSvgaEffectDataEvent", arrayOf<Any?>("position"))
            // Maps layoutType 1 to 1, 2 to 2 and 3 to 5, and every other value to 0.
            return when (effectData.layoutType) {
                1 -> {
                    1
                }
                2 -> {
                    2
                }
                3 -> {
                    5
                }
                else -> {
                    0
                }
            }
        }

    val priority: TaskPriority
        get() {
            LogInjectManager.info("Inject_ImNewChannelMsgSvgaEffectDataEvent", arrayOf<Any?>("priority"))
            // A present level becomes a LevelPriority with maximum 3, so level 2 gives curPriority
            // 2. No range check happens here. A missing level falls back to Priority.DEFAULT.
            return effectData.level?.let {
                LevelPriority(
                    maxLevel = 3,
                    curPriority = it.toInt()
                )
            } ?: Priority.DEFAULT
        }

    override fun toString(): String {
        return "ImNewChannelMsgSvgaEffectDataEvent(msgBean=$effectData)"
    }
}
