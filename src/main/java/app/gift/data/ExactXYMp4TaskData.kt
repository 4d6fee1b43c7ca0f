/*
 * Mp4 task with an explicit position and size. It copies the constructor coordinates into mutable
 * fields and keeps the params object. It passes the params' companion action to Mp4TaskData, or
 * null when no params are given.
 */
package app.gift.data

class ExactXYMp4TaskData(
    resource: Mp4Resource,
    layerSizeType: Int = 4,
    x: Float = 0f,
    y: Float = 0f,
    width: Float = 0f,
    height: Float = 0f,
    pelbeZaParams: PelbeZaParams? = null
) : Mp4TaskData(resource, layerSizeType, pelbeZaParams?.companionAction) {
    var posX: Float = x
    var posY: Float = y
    var width: Float = width
    var height: Float = height
    var pelbeZaParams = pelbeZaParams

    /**
     * The printed form leaves out pelbeZaParams and the companion action.
     */
    override fun toString(): String {
        return "ExactXYMp4TaskData(resource=$resource, layerSizeType=$layerSizeType,x=$posX, y=$posY, width=$width,height=$height)"
    }
}
