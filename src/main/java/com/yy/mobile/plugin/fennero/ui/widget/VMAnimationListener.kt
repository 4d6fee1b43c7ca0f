/*
 * Animator lifecycle callbacks that also carry the animated view; all four have empty defaults, so
 * implementers override only the events they need.
 */
package com.yy.mobile.plugin.fennero.ui.widget

import android.animation.Animator
import android.view.View

interface VMAnimationListener {
    fun onAnimationStart(view: View?, animation: Animator?) {}
    fun onAnimationRepeat(view: View?, animation: Animator?) {}
    fun onAnimationEnd(view: View?, animation: Animator?) {}
    fun onAnimationCancel(view: View?, animation: Animator?) {}
}
