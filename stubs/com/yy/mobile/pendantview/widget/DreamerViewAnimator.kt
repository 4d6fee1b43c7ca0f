// Stand-in for the host app's view switcher (com.yy.mobile.pendantview.widget.DreamerViewAnimator): shows one child at a
// time; showNext runs the out animation on the shown child and the in animation on the next, which subclasses make.
package com.yy.mobile.pendantview.widget

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

abstract class DreamerViewAnimator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var inAnimation = 0
    private var outAnimation = 0
    var displayedChild = 0
        private set

    fun setInAnimation(animation: Int) {
        inAnimation = animation
    }

    fun setOutAnimation(animation: Int) {
        outAnimation = animation
    }

    open fun clearChildAnimation(view: View) {
        view.animate().cancel()
    }

    /** The animation that brings the view in, or null to just show it. */
    open fun startInAnimation(view: View, inAnimation: Int): Animator? = null

    /** The animation that takes the view out, or null to just hide it. */
    open fun startOutAnimation(view: View, outAnimation: Int): Animator? = null

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        child.visibility = if (indexOfChild(child) == displayedChild) VISIBLE else GONE
    }

    fun showNext() {
        if (childCount == 0) return
        val current = getChildAt(displayedChild.coerceAtMost(childCount - 1))
        displayedChild = (displayedChild + 1) % childCount
        val next = getChildAt(displayedChild)
        if (current === next) return
        clearChildAnimation(current)
        clearChildAnimation(next)
        next.visibility = VISIBLE
        if (startOutAnimation(current, outAnimation) == null) current.visibility = GONE
        startInAnimation(next, inAnimation)
    }
}
