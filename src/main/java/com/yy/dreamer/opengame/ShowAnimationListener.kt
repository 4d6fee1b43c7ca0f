/*
 * Shows a hidden view as soon as its animation begins and logs each animator callback under one
 * shared tag.
 */
package com.yy.dreamer.opengame

import android.animation.Animator
import android.view.View

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * 动画
 *
 */
class ShowAnimationListener(private val view: View) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator?) {
        LogInjectManager.info("Inject_ChannelGameComponent\$showAnim\$2", arrayOf<Any?>("onAnimationRepeat", animation))
    }

    override fun onAnimationEnd(animation: Animator?) {
        LogInjectManager.info("Inject_ChannelGameComponent\$showAnim\$2", arrayOf<Any?>("onAnimationEnd", animation))
    }

    override fun onAnimationCancel(animation: Animator?) {
        LogInjectManager.info("Inject_ChannelGameComponent\$showAnim\$2", arrayOf<Any?>("onAnimationCancel", animation))
    }

    override fun onAnimationStart(animation: Animator?) {
        LogInjectManager.info("Inject_ChannelGameComponent\$showAnim\$2", arrayOf<Any?>("onAnimationStart", animation))
        // Visibility changes only at start, so the view is shown while the animation plays; end
        // and cancel merely log and leave it visible.
        view.visibility = View.VISIBLE
    }
}
