/*
 * Defines listener callbacks for animator events that also receive the view being animated. Each
 * of the four default methods only logs its event name, the listener, the view and the animator
 * through LogInjectManager. Implementers therefore override just the events they handle, and every
 * other event still leaves a log entry.
 */
package com.yy.mobile.plugin.fennero.ui.widget

import android.animation.Animator
import android.view.View
import com.baidu.yy.mobile.pandora.base.LogInjectManager

interface AnimationListener {
    fun onAnimationStart(view: View?, animation: Animator?) {
        LogInjectManager.info(
            "Inject_MAnimationListener\$DefaultImpls",
            arrayOf<Any?>("onAnimationStart", this, view, animation)
        )
    }

    fun onAnimationRepeat(view: View?, animation: Animator?) {
        LogInjectManager.info(
            "Inject_MAnimationListener\$DefaultImpls",
            arrayOf<Any?>("onAnimationRepeat", this, view, animation)
        )
    }

    fun onAnimationEnd(view: View?, animation: Animator?) {
        LogInjectManager.info(
            "Inject_MAnimationListener\$DefaultImpls",
            arrayOf<Any?>("onAnimationEnd", this, view, animation)
        )
    }

    fun onAnimationCancel(view: View?, animation: Animator?) {
        LogInjectManager.info(
            "Inject_MAnimationListener\$DefaultImpls",
            arrayOf<Any?>("onAnimationCancel", this, view, animation)
        )
    }
}
