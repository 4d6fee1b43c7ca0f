/*
 * Extends VideoRect with four separate corner radii. Each radius is a Float that starts at 0f and
 * is read and written only through its own getter and setter, and every one of those calls is
 * logged.
 */
package com.duowan.mobile.basemedia.watchlive.template.watch.daltezo

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import videolayout.VideoRect

class DreamerVideoRect : VideoRect() {
    /**
     * 左上角圆角
     */
    private var ltRadius = 0f
    /**
     * 右上角圆角
     */
    private var rtRadius = 0f
    /**
     * 右下角圆角
     */
    private var rbRadius = 0f
    /**
     * 左下角圆角
     */
    private var lbRadius = 0f

    /**
     * Getters return the stored value as it is. No setter clamps or checks its input, so a
     * negative or very large radius set earlier comes back unchanged.
     */
    fun getLbRadius(): Float {
        LogInjectManager.`info`("Inject_DreamerVideoRect", arrayOf("getLbRadius"))
        return lbRadius
    }

    fun getLtRadius(): Float {
        LogInjectManager.`info`("Inject_DreamerVideoRect", arrayOf("getLtRadius"))
        return ltRadius
    }

    fun getRbRadius(): Float {
        LogInjectManager.`info`("Inject_DreamerVideoRect", arrayOf("getRbRadius"))
        return rbRadius
    }

    fun getRtRadius(): Float {
        LogInjectManager.`info`("Inject_DreamerVideoRect", arrayOf("getRtRadius"))
        return rtRadius
    }

    /**
     * Each setter changes only its own corner. For example, setLtRadius(8f) on its own rounds the
     * top-left corner and leaves the other three at 0f.
     */
    fun setLbRadius(lbRadius: Float) {
        LogInjectManager.`info`("Inject_DreamerVideoRect", arrayOf("setLbRadius", lbRadius))
        this.lbRadius = lbRadius
    }

    fun setLtRadius(ltRadius: Float) {
        LogInjectManager.`info`("Inject_DreamerVideoRect", arrayOf("setLtRadius", ltRadius))
        this.ltRadius = ltRadius
    }

    fun setRbRadius(rbRadius: Float) {
        LogInjectManager.`info`("Inject_DreamerVideoRect", arrayOf("setRbRadius", rbRadius))
        this.rbRadius = rbRadius
    }

    fun setRtRadius(rtRadius: Float) {
        LogInjectManager.`info`("Inject_DreamerVideoRect", arrayOf("setRtRadius", rtRadius))
        this.rtRadius = rtRadius
    }
}
