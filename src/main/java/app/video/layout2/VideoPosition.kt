/*
 * Holds one video's placement: width, height, x, y, an index, and four corner radii (ltRadius,
 * rtRadius, rbRadius and lbRadius) that default to 0f. Every accessor logs under the
 * Inject_DreamerVideoPosition tag rather than the class name, then reads or writes its field. The
 * class is open, so it can be subclassed.
 */
package app.video.layout2

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * @Description 视频位置信息封装类
 */
open class VideoPosition constructor(private var width: Int, private var height: Int, private var x: Int, private var y: Int, private var index: Int, private var ltRadius: Float = 0f, private var rtRadius: Float = 0f, private var rbRadius: Float = 0f, private var lbRadius: Float = 0f) {
    fun getWidth(): Int {
        LogInjectManager.info("Inject_DreamerVideoPosition", "getWidth")
        return width
    }

    /**
     * No setter checks its value, so zero or negative sizes and positions are stored unchanged.
     */
    fun setWidth(value: Int) {
        LogInjectManager.info("Inject_DreamerVideoPosition", "setWidth", value)
        width = value
    }

    fun getHeight(): Int {
        LogInjectManager.info("Inject_DreamerVideoPosition", "getHeight")
        return height
    }

    fun setHeight(value: Int) {
        LogInjectManager.info("Inject_DreamerVideoPosition", "setHeight", value)
        height = value
    }

    /**
     * x and y are plain ints, and this class fixes no unit or origin for them.
     */
    fun getX(): Int {
        LogInjectManager.info("Inject_DreamerVideoPosition", "getX")
        return x
    }

    fun setX(value: Int) {
        LogInjectManager.info("Inject_DreamerVideoPosition", "setX", value)
        x = value
    }

    fun getY(): Int {
        LogInjectManager.info("Inject_DreamerVideoPosition", "getY")
        return y
    }

    fun setY(value: Int) {
        LogInjectManager.info("Inject_DreamerVideoPosition", "setY", value)
        y = value
    }

    /**
     * index is stored as given. Nothing here checks it against other positions for range or
     * uniqueness.
     */
    fun getIndex(): Int {
        LogInjectManager.info("Inject_DreamerVideoPosition", "getIndex")
        return index
    }

    fun setIndex(value: Int) {
        LogInjectManager.info("Inject_DreamerVideoPosition", "setIndex", value)
        index = value
    }

    /**
     * The four radii are independent floats, so setting one leaves the others unchanged.
     */
    fun getLtRadius(): Float {
        LogInjectManager.info("Inject_DreamerVideoPosition", "getLtRadius")
        return ltRadius
    }

    fun setLtRadius(value: Float) {
        LogInjectManager.info("Inject_DreamerVideoPosition", "setLtRadius", value)
        ltRadius = value
    }

    fun getRtRadius(): Float {
        LogInjectManager.info("Inject_DreamerVideoPosition", "getRtRadius")
        return rtRadius
    }

    fun setRtRadius(value: Float) {
        LogInjectManager.info("Inject_DreamerVideoPosition", "setRtRadius", value)
        rtRadius = value
    }

    fun getRbRadius(): Float {
        LogInjectManager.info("Inject_DreamerVideoPosition", "getRbRadius")
        return rbRadius
    }

    fun setRbRadius(value: Float) {
        LogInjectManager.info("Inject_DreamerVideoPosition", "setRbRadius", value)
        rbRadius = value
    }

    fun getLbRadius(): Float {
        LogInjectManager.info("Inject_DreamerVideoPosition", "getLbRadius")
        return lbRadius
    }

    /**
     * Like the other setters, this logs the call with the new value before storing it.
     */
    fun setLbRadius(value: Float) {
        LogInjectManager.info("Inject_DreamerVideoPosition", "setLbRadius", value)
        lbRadius = value
    }
}
