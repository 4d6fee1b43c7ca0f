/*
 * Abstract SVGACallback whose callbacks only log the event name by default, with frame and
 * percentage added for onStep, so subclasses override just the events they need.
 */
package com.yy.mobile.plugin.fennero.ui.utils

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.opensource.svgaplayer.SVGACallback

abstract class SimpleSVGACallback : SVGACallback {
    override fun onStep(frame: Int, percentage: Double) {
        val args = arrayOf<Any>("onStep", frame, percentage)
        LogInjectManager.info("Inject_SimpleSVGACallback", args)
    }

    override fun onRepeat() {
        LogInjectManager.info("Inject_SimpleSVGACallback", arrayOf("onRepeat"))
    }

    override fun onFinished() {
        LogInjectManager.info("Inject_SimpleSVGACallback", arrayOf("onFinished"))
    }

    override fun onPause() {
        LogInjectManager.info("Inject_SimpleSVGACallback", arrayOf("onPause"))
    }
}
