/*
 * Base task data for MP4 playback, holding the resource, a layer size type and an optional
 * companion action, and deriving top and bottom margins from the layer size type.
 * ExactXYMp4TaskData extends it with coordinates.
 */
package channelmsg.data

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.peiwan.util.DimenUtils

/**
 * MP4任务的基础数据
 */
open class Mp4TaskData(resource: Mp4Resource,
                       layerSizeType: Int = 4,
                       companionAction: CompanionAction? = null) : TaskData {

    var resource: Mp4Resource = resource
        get() {
            LogInjectManager.info("Inject_Mp4TaskData", arrayOf("getResource"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_Mp4TaskData", arrayOf("setResource", value))
            field = value
        }
    var layerSizeType: Int = layerSizeType
        get() {
            LogInjectManager.info("Inject_Mp4TaskData", arrayOf("getLayerSizeType"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_Mp4TaskData", arrayOf("setLayerSizeType", value))
            field = value
        }

    // 布局需要消费的业务对象
    val companionAction: CompanionAction? = companionAction
        get() {
            // Read-only and fixed at construction, so a subclass can supply it only through the
            // constructor argument.
            LogInjectManager.info("Inject_Mp4TaskData", arrayOf("getCompanionAction"))
            return field
        }

    /**
     * 距离底部的距离（如果有）
     */
    val bottomMargin: Int
        get() {
            LogInjectManager.info("Inject_Mp4TaskData", arrayOf("getBottomMargin"))
            // Only layerSizeType 3 gets a margin, which is 56 dp converted to pixels and truncated
            // to Int; the default 4 and every other value give 0.
            return if (layerSizeType == 3) DimenUtils.dpToPx(56).toInt() else 0
        }

    /**
     * 距离顶部的距离（如果有）
     */
    val topMargin: Int
        get() {
            LogInjectManager.info("Inject_Mp4TaskData", arrayOf("getTopMargin"))
            // Always 0, whatever layerSizeType is.
            return 0
        }

    override fun toString(): String {
        return "Mp4TaskData(resource=$resource, layerSizeType=$layerSizeType)"
    }


}
