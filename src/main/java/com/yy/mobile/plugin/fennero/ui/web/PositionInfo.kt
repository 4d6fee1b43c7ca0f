/*
 * Holds a rectangle as x, y, width and height floats. Each value can be read or written only
 * through get/set methods that log the call before touching the field.
 */
package com.yy.mobile.plugin.fennero.ui.web

import androidx.annotation.Keep

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.DontProguardClass

@Keep
@DontProguardClass
class PositionInfo(
    private var x: Float = 0f,
    private var y: Float = 0f,
    private var width: Float = 0f,
    private var height: Float = 0f
) {
    fun getX(): Float {
        LogInjectManager.info("Inject_PositionInfo", arrayOf("getX"))
        return x
    }

    /**
     * Setters do no checking; the new value simply replaces the old one.
     */
    fun setX(value: Float) {
        LogInjectManager.info("Inject_PositionInfo", arrayOf("setX", value))
        x = value
    }

    fun getY(): Float {
        LogInjectManager.info("Inject_PositionInfo", arrayOf("getY"))
        return y
    }

    fun setY(value: Float) {
        LogInjectManager.info("Inject_PositionInfo", arrayOf("setY", value))
        y = value
    }

    fun getWidth(): Float {
        LogInjectManager.info("Inject_PositionInfo", arrayOf("getWidth"))
        return width
    }

    fun setWidth(value: Float) {
        LogInjectManager.info("Inject_PositionInfo", arrayOf("setWidth", value))
        width = value
    }

    fun getHeight(): Float {
        LogInjectManager.info("Inject_PositionInfo", arrayOf("getHeight"))
        return height
    }

    fun setHeight(value: Float) {
        LogInjectManager.info("Inject_PositionInfo", arrayOf("setHeight", value))
        height = value
    }
}
