/*
 * Describes an MP4 task placed at explicit coordinates by extending Mp4TaskData with its own x, y,
 * width and height plus an optional PelbeZaParams. At construction the base class receives
 * pelbeZaParams?.companionAction, so the companion action comes from the params object, or is null
 * when no params are given. Each accessor reports its name to LogInjectManager before touching the
 * backing field, and each setter also reports the new value.
 */
package channelmsg.data

import com.baidu.yy.mobile.pandora.base.LogInjectManager

//精确坐标mp4布局任务数据
class ExactXYMp4TaskData(
        resource: Mp4Resource,
        layerSizeType: Int = 4,
        x: Float = 0f,
        y: Float = 0f,
        width: Float = 0f,
        height: Float = 0f,
        pelbeZaParams: PelbeZaParams?) : Mp4TaskData(resource, layerSizeType, pelbeZaParams?.companionAction) {

    /**
     * These four values are stored apart from the x, y, width and height inside pelbeZaParams.
     * Setting one does not update the other.
     */
    var x: Float = x
        get() {
            LogInjectManager.info("Inject_ExactXYMp4TaskData", arrayOf("getX"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_ExactXYMp4TaskData", arrayOf("setX", value))
            field = value
        }
    var y: Float = y
        get() {
            LogInjectManager.info("Inject_ExactXYMp4TaskData", arrayOf("getY"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_ExactXYMp4TaskData", arrayOf("setY", value))
            field = value
        }
    var width: Float = width
        get() {
            LogInjectManager.info("Inject_ExactXYMp4TaskData", arrayOf("getWidth"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_ExactXYMp4TaskData", arrayOf("setWidth", value))
            field = value
        }
    var height: Float = height
        get() {
            LogInjectManager.info("Inject_ExactXYMp4TaskData", arrayOf("getHeight"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_ExactXYMp4TaskData", arrayOf("setHeight", value))
            field = value
        }
    /**
     * Replacing pelbeZaParams after construction does not change companionAction, which the base
     * class fixed from the params passed to the constructor. Its accessors log under the names
     * getMp4EffectParams and setMp4EffectParams.
     */
    var pelbeZaParams = pelbeZaParams
        get() {
            LogInjectManager.info("Inject_ExactXYMp4TaskData", arrayOf("getMp4EffectParams"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_ExactXYMp4TaskData", arrayOf("setMp4EffectParams", value))
            field = value
        }

    override fun toString(): String {
        // pelbeZaParams is left out of this text.
        return "ExactXYMp4TaskData(resource=$resource, layerSizeType=$layerSizeType,x=$x, y=$y, width=$width,height=$height)"
    }


}
